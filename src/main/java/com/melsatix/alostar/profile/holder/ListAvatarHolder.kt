/*
 * Caches the avatar ImageView of one list row so the adapter binds images without repeated
 * lookups.
 */
package com.melsatix.alostar.profile.holder

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.melsatix.alostar.R

class ListAvatarHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var imgAvatar: ImageView = itemView.findViewById(R.id.imgAvatar)

}
