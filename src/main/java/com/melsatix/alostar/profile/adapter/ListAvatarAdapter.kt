/*
 * Shows the avatar choices as images and reports a tap only by its adapter position, through the
 * ItemClickListener given to setOnItemClick. The caller must therefore index the same list it
 * passed in, as ProfileActivity.chooseAvatar does with its own copy.
 */
package com.melsatix.alostar.profile.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.melsatix.alostar.R
import com.melsatix.alostar.interfaces.ItemClickListener
import com.melsatix.alostar.profile.holder.ListAvatarHolder
import com.melsatix.alostar.profile.model.Avatar
import com.melsatix.alostar.services.ApiUtils

class ListAvatarAdapter(private val context: Context, private val listAvatar: MutableList<Avatar>) :
    RecyclerView.Adapter<ListAvatarHolder>() {

    /**
     * Null until setOnItemClick is called; taps before that are ignored.
     */
    private var itemClickListener: ItemClickListener? = null

    fun setOnItemClick(itemClickListener: ItemClickListener?) {
        this.itemClickListener = itemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListAvatarHolder {
        return ListAvatarHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_avatar, parent, false))
    }

    override fun onBindViewHolder(holder: ListAvatarHolder, position: Int) {
        Glide.with(context).load(ApiUtils.BASE_URL_AUDIO + listAvatar[position].imageUrl?.trim()).into(holder.imgAvatar)
        holder.itemView.setOnClickListener {
            // The position is the one captured when the row was bound, not re-read from the holder
            // at click time.
            itemClickListener?.onItemClick(position)
        }
    }

    override fun getItemCount(): Int {
        return listAvatar.size
    }
}
