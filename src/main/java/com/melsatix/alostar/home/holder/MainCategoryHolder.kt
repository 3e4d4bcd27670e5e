/*
 * Keeps the Lottie animation view and container of one category row, found once so the adapter can
 * reuse them.
 */
package com.melsatix.alostar.home.holder

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.melsatix.alostar.R

/**
 * A null view throws NullPointerException here, whatever the nullable parameter type allows.
 */
class MainCategoryHolder (itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
    var lavCourse: LottieAnimationView = itemView!!.findViewById(R.id.lavCourse)
    var clItem: ConstraintLayout = itemView!!.findViewById(R.id.clItem)
}
