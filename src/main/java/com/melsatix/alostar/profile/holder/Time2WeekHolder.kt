/*
 * Caches the day-of-week, date and time text views of one row, all found once in init so binding
 * only sets text.
 */
package com.melsatix.alostar.profile.holder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melsatix.alostar.R

class Time2WeekHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var tvDayOfWeek: TextView

    var tvDate: TextView

    var tvTime: TextView

    init {
        tvDayOfWeek = itemView.findViewById(R.id.tvDayOfWeek)
        tvDate = itemView.findViewById(R.id.tvDate)
        tvTime = itemView.findViewById(R.id.tvTime)
    }
}
