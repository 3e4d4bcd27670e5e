/*
 * Holds the Lottie animation view of one course row, found once per holder so binding skips
 * lookups.
 */
package com.melsatix.alostar.profile.holder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.melsatix.alostar.R

class CourseHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var lavCourse: LottieAnimationView = itemView.findViewById(R.id.lavCourse)

}
