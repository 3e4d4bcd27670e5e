/*
 * Shows category tiles in a RecyclerView, each with a fixed width and a height 10 units smaller. A
 * tile's image is played as an animation through Util.loadImageJson when its file name contains
 * ".json"; otherwise Glide loads it from a fixed host. A tap passes the tile's position to the
 * registered ItemClickListener. setData replaces the list and redraws every row.
 */
package com.melsatix.alostar.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.melsatix.alostar.R
import com.melsatix.alostar.home.holder.MainCategoryHolder
import com.melsatix.alostar.home.model.ListCategoryData
import com.melsatix.alostar.interfaces.ItemClickListener
import com.melsatix.alostar.utils.Util

class MainCategoryAdapter(private var context: Context, private var mainCategoryList: List<ListCategoryData>?, private var widthItem: Int)
    : RecyclerView.Adapter<MainCategoryHolder>() {
    private var itemClickListener: ItemClickListener?= null

    fun setOnItemClick(itemClickListener: ItemClickListener?) {
        this.itemClickListener = itemClickListener
    }

    fun setData(mainCategoryList: List<ListCategoryData>?) {
        this.mainCategoryList = mainCategoryList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainCategoryHolder {
        return MainCategoryHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_main_category, parent, false))
    }

    override fun onBindViewHolder(holder: MainCategoryHolder, position: Int) {
        // A null list gives a count of 0, so binding is never reached for it.
        val item = mainCategoryList!![position]
        val params: RecyclerView.LayoutParams = holder.clItem.layoutParams as RecyclerView.LayoutParams
        params.width = widthItem
        // If widthItem is 300 and Util.getPx(10) returns 30, each tile is 300 wide and 270 high.
        params.height = (params.width - (Util.getPx(10)))
        holder.clItem.layoutParams = params

        if (item.imageFile != null && item.imageFile!!.contains(".json")) Util.loadImageJson(context, holder.lavCourse, item.imageFile)
        else Glide.with(context).load("https://media-host.example/" + item.imageFile?.trim()).into(holder.lavCourse)

        holder.itemView.setOnClickListener {
            // The position is captured when the row is bound, so it is the index in the list as it
            // was at that moment.
            itemClickListener?.onItemClick(position)
        }
    }

    override fun getItemCount(): Int {
        return mainCategoryList?.size ?: 0
    }
}
