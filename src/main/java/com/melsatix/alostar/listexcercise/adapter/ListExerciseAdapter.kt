/*
 * Binds exercise names into a list and passes the tapped row's adapter position to the
 * ItemClickListener; the owner turns that position back into an exercise from its own copy of the
 * list. setData replaces the list and redraws every row.
 */
package com.melsatix.alostar.listexcercise.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melsatix.alostar.R
import com.melsatix.alostar.interfaces.ItemClickListener
import com.melsatix.alostar.listexcercise.holder.ListExerciseHolder
import com.melsatix.alostar.listexcercise.model.ListExerciseData

class ListExerciseAdapter(private var listExercise: List<ListExerciseData>?) :
    RecyclerView.Adapter<ListExerciseHolder>() {

    private var itemClickListener: ItemClickListener? = null

    fun setOnItemClick(itemClickListener: ItemClickListener?) {
        this.itemClickListener = itemClickListener
    }

    fun setData(listExercise: List<ListExerciseData>?) {
        this.listExercise = listExercise
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListExerciseHolder {
        return ListExerciseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_list_exercise, parent, false))
    }

    override fun onBindViewHolder(holder: ListExerciseHolder, position: Int) {
        // Called only for positions below getItemCount, which is 0 while the list is null.
        holder.tvName.text = listExercise!![position].name
        holder.itemView.setOnClickListener {
            // When no listener is set, a tap does nothing.
            itemClickListener?.onItemClick(position)
        }
    }

    override fun getItemCount(): Int {
        return listExercise?.size ?: 0
    }
}
