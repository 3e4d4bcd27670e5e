/*
 * Looks up a category card's root, its Lottie image and its name once, when the holder is created,
 * so each bind reuses them.
 */
package com.melsatix.alostar.listcategory.holder

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.melsatix.alostar.R

class ListCategoryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var clItem: ConstraintLayout = itemView.findViewById(R.id.clItem)
    var lavCategory: LottieAnimationView = itemView.findViewById(R.id.lavCategory)
    var tvName: TextView = itemView.findViewById(R.id.tvName)
}
