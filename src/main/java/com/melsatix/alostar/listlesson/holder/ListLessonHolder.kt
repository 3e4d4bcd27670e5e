/*
 * Holds the five views of one lesson row. They are looked up once by id when the holder is
 * created, so ListLessonAdapter can reuse them on every bind without searching again.
 */
package com.melsatix.alostar.listlesson.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.card.MaterialCardView
import com.melsatix.alostar.R

class ListLessonHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    lateinit var lavLesson: LottieAnimationView
    lateinit var imgLock: ImageView
    lateinit var tvName: TextView
    lateinit var clItem: ConstraintLayout
    lateinit var mcvLesson: MaterialCardView

    /**
     * These ids must exist in item_list_lesson, the layout ListLessonAdapter inflates; each field
     * is assigned here, so none is read before it is set.
     */
    init {
        lavLesson = itemView.findViewById(R.id.lavLesson)
        imgLock = itemView.findViewById(R.id.imgLock)
        tvName = itemView.findViewById(R.id.tvName)
        clItem = itemView.findViewById(R.id.clItem)
        mcvLesson = itemView.findViewById(R.id.mcvLesson)
    }
}
