/*
 * Holds the three views of one exercise list row (a Lottie question animation, a plain image and a
 * Lottie speaker), looked up once when the holder is built.
 */
package com.melsatix.alostar.excercisedetails.holder

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.melsatix.alostar.R

/**
 * A null itemView throws a NullPointerException here, before any lookup runs.
 */
class Type13Holder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {

    var lavQuestion: LottieAnimationView = itemView!!.findViewById(R.id.lavQuestion)
    var imageView: ImageView = itemView!!.findViewById(R.id.imageView)
    var imgSpeaker: LottieAnimationView = itemView!!.findViewById(R.id.imgSpeaker)
}
