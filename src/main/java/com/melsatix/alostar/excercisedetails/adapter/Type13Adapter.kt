/*
 * Binds questions to rows. Each row can have a picture or an animation, plus a speaker button that
 * plays the question's audio. Each question's isAudioPlaying flag holds the playback state:
 * speaker taps toggle it, and the player's done callback clears it. setData replaces the whole
 * list and redraws every row.
 */
package com.melsatix.alostar.excercisedetails.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.melsatix.alostar.R
import com.melsatix.alostar.excercisedetails.holder.Type13Holder
import com.melsatix.alostar.excercisedetails.model.Question
import com.melsatix.alostar.utils.ExoPlayerAudioHandler
import com.melsatix.alostar.utils.Util

class Type13Adapter(
    private val context : Context,
    var questions : MutableList<Question>?
) : RecyclerView.Adapter<Type13Holder>() {

    fun setData(arrayList: MutableList<Question>?){
        questions = arrayList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Type13Holder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_type_13, parent, false)
        return Type13Holder(view)
    }

    override fun onBindViewHolder(holder: Type13Holder, position: Int) {
        val item = questions!![position]
        // Rows are recycled, so the speaker animation is reset here to stop it carrying over from
        // the previous question.
        holder.imgSpeaker.cancelAnimation()
        holder.imgSpeaker.progress = 0f
        // The audio path comes from videoFile, so the speaker shows only when that field is
        // non-empty.
        if(item.videoFile.isNullOrEmpty()){
            holder.imgSpeaker.visibility = View.GONE
        }else{
            holder.imgSpeaker.visibility = View.VISIBLE
        }
        // The picture and the animation of the previous row go too: the picture view is cleared
        // and the animation view shows only for an animation file.
        Glide.with(context).clear(holder.imageView)
        holder.lavQuestion.visibility = if (item.imageFile?.contains(".json") == true) View.VISIBLE else View.GONE
        if (item.imageFile != null && item.imageFile!!.isNotEmpty()){
            // For example, "q.json" plays in the animation view and "q.png" loads into the picture
            // view. A null or empty name leaves both cleared.
            if (item.imageFile!!.contains(".json")){
                Util.loadImageJson(context, holder.lavQuestion, item.imageFile)
            }else{
                Glide.with(context)
                    .load("https://images.example/" + item.imageFile?.trim())
                    .into(holder.imageView)
            }

        }
        holder.imgSpeaker.setOnClickListener {
            // The position was captured at bind time and indexes the list as it was then.
            if (questions!![position].isAudioPlaying) {
                questions!![position].isAudioPlaying = false
                holder.imgSpeaker.cancelAnimation()
                holder.imgSpeaker.progress = 0f
                // Stopping releases the shared player instead of pausing it, so the next tap
                // prepares playback again.
                ExoPlayerAudioHandler.getInstance()?.releasePlayer()
            }else{
                holder.imgSpeaker.playAnimation()
                questions!![position].isAudioPlaying = true
                ExoPlayerAudioHandler.getInstance()?.prepareExoPlayerForUri(
                    context,
                    "https://audio.example/" + questions!![position].videoFile?.trim(),
                    object : ExoPlayerAudioHandler.IPlayDone {
                        override fun done() {
                            // Playback ending on its own resets the flag and the animation, just
                            // as a second tap does.
                            questions!![position].isAudioPlaying = false
                            holder.imgSpeaker.cancelAnimation()
                            holder.imgSpeaker.progress = 0f
                        }
                    })
            }

        }
    }

    /**
     * A null list counts as zero rows.
     */
    override fun getItemCount() = if(questions == null) 0 else questions!!.size
}
