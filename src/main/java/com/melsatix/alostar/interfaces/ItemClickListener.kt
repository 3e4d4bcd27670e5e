/*
 * Callback that receives the position of a clicked list item.
 */
package com.melsatix.alostar.interfaces

interface ItemClickListener {
    fun onItemClick(position: Int)
}
