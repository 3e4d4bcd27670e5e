/*
 * Binds category cards for a horizontal list. Each card is sized to widthItem and shows its image
 * either as a Lottie animation or as a picture loaded by Glide. Taps are reported by adapter
 * position to the ItemClickListener. setData swaps the whole list and redraws it. setMarginValue
 * does not notify the list, so it only affects cards bound after the call.
 */
package com.melsatix.alostar.listcategory.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.melsatix.alostar.R
import com.melsatix.alostar.home.model.ListCategoryData
import com.melsatix.alostar.interfaces.ItemClickListener
import com.melsatix.alostar.listcategory.holder.ListCategoryHolder
import com.melsatix.alostar.services.ApiUtils
import com.melsatix.alostar.utils.Util

/**
 * Cards of widthItem. The math form spaces its cards with the margin value; the other form leaves
 * the spacing to the snapping list.
 */
class ListCategoryAdapter(
    private val context: Context,
    private var listCategory: List<ListCategoryData>?,
    private val widthItem: Int,
    private val isMath: Boolean
) : RecyclerView.Adapter<ListCategoryHolder>() {

    private var itemClickListener: ItemClickListener? = null
    private var marginValue = 0

    fun setOnItemClick(itemClickListener: ItemClickListener?) {
        this.itemClickListener = itemClickListener
    }

    fun setData(listCategory: List<ListCategoryData>?) {
        this.listCategory = listCategory
        notifyDataSetChanged()
    }

    fun setMarginValue(marginValue: Int) {
        this.marginValue = marginValue
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListCategoryHolder {
        return ListCategoryHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_list_category, parent, false))
    }

    override fun onBindViewHolder(holder: ListCategoryHolder, position: Int) {
        // getItemCount returns 0 while listCategory is null, so binding only happens once a list
        // is present.
        val item = listCategory!![position]
        val params = holder.clItem.layoutParams as RecyclerView.LayoutParams
        params.width = widthItem
        // Math cards get equal left and right margins; other cards keep the margins the layout
        // gave them.
        if (isMath) params.setMargins(marginValue, 0, marginValue, 0)
        holder.clItem.layoutParams = params

        // Any file name containing ".json" is treated as a Lottie animation. Anything else is
        // loaded by Glide from BASE_URL_AUDIO joined to the trimmed name.
        if (item.imageFile != null && item.imageFile!!.contains(".json")) Util.loadImageJson(context, holder.lavCategory, item.imageFile)
        else Glide.with(context).load(ApiUtils.BASE_URL_AUDIO + item.imageFile?.trim()).into(holder.lavCategory)
        holder.tvName.text = item.name

        holder.itemView.setOnClickListener {
            itemClickListener?.onItemClick(position)
        }
    }

    override fun getItemCount(): Int {
        return listCategory?.size ?: 0
    }
}
