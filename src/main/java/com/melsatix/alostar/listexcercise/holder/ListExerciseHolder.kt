/*
 * Looks up the exercise name view once per holder, so each bind reuses it.
 */
package com.melsatix.alostar.listexcercise.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsatix.alostar.R

class ListExerciseHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var tvName: TextView = itemView.findViewById(R.id.tvName)
}
