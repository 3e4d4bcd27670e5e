/*
 * Binds purchased courses to cards that show only each course's image. A file name containing
 * ".json" is played as a Lottie animation through Util.loadImageJson. Any other file is loaded
 * with Glide as a still image, and both are resolved against ApiUtils.BASE_URL_AUDIO.
 */
package com.melsatix.alostar.profile.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.melsatix.alostar.R
import com.melsatix.alostar.profile.holder.CourseHolder
import com.melsatix.alostar.profile.model.PurchasedCourse
import com.melsatix.alostar.services.ApiUtils
import com.melsatix.alostar.utils.Util

class CourseAdapter(private val context: Context, private val listCourse: List<PurchasedCourse>?) :
    RecyclerView.Adapter<CourseHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseHolder {
        return CourseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_course, parent, false))
    }

    override fun onBindViewHolder(holder: CourseHolder, position: Int) {
        // A null list makes getItemCount return 0, so binding is never reached with a null list.
        val item = listCourse!![position]
        if (item.imageFile != null && item.imageFile!!.contains(".json")) Util.loadImageJson(context, holder.lavCourse, item.imageFile)
        else Glide.with(context).load(ApiUtils.BASE_URL_AUDIO + item.imageFile?.trim()).into(holder.lavCourse)
    }

    override fun getItemCount(): Int {
        return listCourse?.size ?: 0
    }
}
