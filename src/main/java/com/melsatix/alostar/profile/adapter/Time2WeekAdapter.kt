/*
 * Fills one holder for each Time2Week entry with its name, its date and a minutes string from the
 * time_minutes resource, and counts a null list as empty.
 */
package com.melsatix.alostar.profile.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melsatix.alostar.R
import com.melsatix.alostar.profile.holder.Time2WeekHolder
import com.melsatix.alostar.profile.model.Time2Week

/**
 * One column a day of the last two weeks: weekday, date and minutes spent learning.
 */
class Time2WeekAdapter(private val context: Context, private val listTime: List<Time2Week>?) :
    RecyclerView.Adapter<Time2WeekHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Time2WeekHolder {
        return Time2WeekHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_time_2_week, parent, false))
    }

    override fun onBindViewHolder(holder: Time2WeekHolder, position: Int) {
        val item = listTime!![position]
        holder.tvDayOfWeek.text = item.name
        holder.tvDate.text = item.date
        // A missing time is formatted as 0, so the column still shows a minutes text.
        holder.tvTime.text = context.resources.getString(R.string.time_minutes, item.time ?: 0)
    }

    override fun getItemCount(): Int {
        return listTime?.size ?: 0
    }
}
