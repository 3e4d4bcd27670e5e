/*
 * Shows one card per ListLessonData, each sized to the fixed width and height passed in.
 * onBindViewHolder decides per row whether the lock icon shows, colors the card and title from the
 * stored background id, loads the picture as a Lottie JSON or through Glide, and sets the click
 * handler. On click, the same lock rule decides whether the ItemClickListener gets the position or
 * the register-course dialog opens. setData swaps the list and redraws all rows, while
 * setOnItemClick and setIdBackground only store values that are read at the next bind.
 */
package com.melsatix.alostar.listlesson.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.melsatix.alostar.R
import com.melsatix.alostar.interfaces.ItemClickListener
import com.melsatix.alostar.listlesson.holder.ListLessonHolder
import com.melsatix.alostar.listlesson.model.ListLessonData
import com.melsatix.alostar.utils.DialogUtils
import com.melsatix.alostar.utils.SharePrefUtil
import com.melsatix.alostar.utils.Util

/**
 * With isLock false, every row is open and each click goes to the listener.
 */
class ListLessonAdapter(
    private val context: Context,
    private var listLesson: List<ListLessonData>?,
    private val widthItem: Int,
    private val heightItem: Int,
    private val isLock: Boolean
) : RecyclerView.Adapter<ListLessonHolder>() {

    private var itemClickListener: ItemClickListener? = null
    /**
     * Only bg_blue_star and bg_yellow_star get their own colors; any other id falls through to the
     * purple pair in onBindViewHolder.
     */
    private var idBackground = R.drawable.bg_blue_star
    fun setOnItemClick(itemClickListener: ItemClickListener?) {
        this.itemClickListener = itemClickListener
    }

    fun setData(listLesson: List<ListLessonData>?) {
        this.listLesson = listLesson
        notifyDataSetChanged()
    }

    /**
     * No rebind is triggered here, so rows already on screen keep their colors until they are
     * bound again.
     */
    fun setIdBackground(idBackground: Int) {
        this.idBackground = idBackground
    }

    @SuppressLint("ResourceType")
    override fun onBindViewHolder(holder: ListLessonHolder, position: Int) {
        // getItemCount returns 0 for a null list, so RecyclerView requests no rows and this
        // assertion is reached only after a list is set.
        val data = listLesson!![position]
        // A row is locked when isLock is on, isFree is not 1, and either review mode is off or the
        // installed version equals the stored one. For example, isFree 0 with review on and
        // different versions gives no lock.
        if (isLock) {
            if (data.isFree != null && data.isFree == 1) {
                holder.imgLock.visibility = View.GONE
            } else {
                // In review mode the lock is only shown for the reviewed app version
                if (SharePrefUtil(context).isReview) {
                    if (Util.getVersionApp(context) == SharePrefUtil(context).version) {
                        holder.imgLock.visibility = View.VISIBLE
                    } else {
                        holder.imgLock.visibility = View.GONE
                    }
                } else {
                    holder.imgLock.visibility = View.VISIBLE
                }
            }
        } else {
            holder.imgLock.visibility = View.GONE
        }
        // These casts need the card's parent to be a ConstraintLayout and the root to carry
        // RecyclerView params; reassigning the params is what makes the new size apply.
        val cardParams = holder.mcvLesson.layoutParams as ConstraintLayout.LayoutParams
        cardParams.height = heightItem
        holder.mcvLesson.layoutParams = cardParams
        val itemParams = holder.clItem.layoutParams as RecyclerView.LayoutParams
        itemParams.width = widthItem
        holder.clItem.layoutParams = itemParams
        when (idBackground) {
            R.drawable.bg_blue_star -> {
                holder.mcvLesson.strokeColor = ContextCompat.getColor(context, R.color.purple3)
                holder.tvName.setTextColor(ContextCompat.getColor(context, R.color.blue3))
            }
            R.drawable.bg_yellow_star -> {
                holder.mcvLesson.strokeColor = ContextCompat.getColor(context, R.color.orange)
                holder.tvName.setTextColor(ContextCompat.getColor(context, R.color.red3))
            }
            else -> {
                holder.mcvLesson.strokeColor = ContextCompat.getColor(context, R.color.purple3)
                holder.tvName.setTextColor(ContextCompat.getColor(context, R.color.purple4))
            }
        }
        // A file name containing ".json" is played as a Lottie animation; any other name is
        // trimmed and loaded as a plain image from the remote base address.
        if (data.imageFile != null && data.imageFile!!.contains(".json")) {
            Util.loadImageJson(context, holder.lavLesson, data.imageFile)
        } else {
            Glide.with(context)
                .load("https://lessons.example/" + data.imageFile?.trim())
                .into(holder.lavLesson)
        }
        holder.tvName.text = data.name
        // The handler keeps the position from this bind, and its branches repeat the lock test
        // above, so a locked row opens the dialog instead of reporting a click.
        holder.itemView.setOnClickListener {
            Util.playAudioClick(context)
            if (isLock) {
                if (data.isFree != null && data.isFree == 1) {
                    itemClickListener?.onItemClick(position)
                } else {
                    if (SharePrefUtil(context).isReview) {
                        if (Util.getVersionApp(context) == SharePrefUtil(context).version) {
                            showAlertRegisterCourse()
                        } else {
                            itemClickListener?.onItemClick(position)
                        }
                    } else {
                        showAlertRegisterCourse()
                    }
                }
            } else {
                itemClickListener?.onItemClick(position)
            }
        }
    }

    private fun showAlertRegisterCourse() {
        // "%X" prints the ARGB int as hex, so 0xFFAABBCC becomes FFAABBCC; dropping the first two
        // characters removes the alpha and leaves AABBCC for the HTML font color.
        val hex = String.format(
            "%X",
            ContextCompat.getColor(context, R.color.orange)
        ).substring(2)
        // The text is HTML, and its single %s slot takes the hex color.
        val contentDialog = String.format(
            "\u0110\u1ec3 \u0111\u0103ng k\u00fd kho\u00e1 h\u1ecdc n\u00e0y ph\u1ee5 huynh<br/>vui l\u00f2ng li\u00ean h\u1ec7 s\u1ed1 hotline<br/><h2><font color=\"#%s\">1900.000.000</font></h2>\u0111\u1ec3 \u0111\u01b0\u1ee3c t\u01b0 v\u1ea5n nh\u00e9!",
            hex
        )
        DialogUtils.showAlertDialog(
            context,
            context.resources.getString(R.string.contact_to_support),
            contentDialog,
            context.resources.getString(R.string.close),
            null
        )
    }

    /**
     * A null list counts as empty.
     */
    override fun getItemCount(): Int {
        return listLesson?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListLessonHolder {
        return ListLessonHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_list_lesson, parent, false)
        )
    }

}
