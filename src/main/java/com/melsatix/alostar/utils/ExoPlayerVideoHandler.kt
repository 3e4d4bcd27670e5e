/*
 * Keeps one ExoPlayer for video shown in a PlayerView. initializePlayer replaces any previous
 * player, binds the new one to the view and sets the URI. Pause, stop and release act only while a
 * player exists, and each logs its action. A companion object supplies a lazily created shared
 * instance.
 */
package com.melsatix.alostar.utils

import android.content.Context
import android.util.Log

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView

class ExoPlayerVideoHandler {
    var player: SimpleExoPlayer? = null
     fun initializePlayer(context: Context?, videoView: PlayerView?, uri:String,autoPlay: Boolean) {
        // Releasing the old player first stops its playback and frees its resources before the
        // view is rebound.
        player?.release()
        player = SimpleExoPlayer.Builder(context!!).build()
        videoView!!.player = player
        player?.setMediaItem(MediaItem.fromUri(uri))
        // With autoPlay false the media item is set but not prepared, so nothing loads until the
        // caller prepares the player.
        if(autoPlay){
            player?.prepare()
            player?.playWhenReady = true
        }
    }

    fun releasePlayer() {
        if (player != null) {
            player?.release()
            // Clearing the field makes a repeated release, pause or stop a no-op.
            player = null
            Log.e("ExoPlayerVideoHandler","Release Video Player")
        }
    }

    fun pausePlayer() {
        if (player != null) {
            player?.pause()
            Log.e("ExoPlayerVideoHandler","Pause Video Player")
        }
    }
    fun stopPlayer() {
        if (player != null) {
            player?.stop()
            Log.e("ExoPlayerVideoHandler","Stop Video Player")
        }
    }

    companion object {
        private var instance:ExoPlayerVideoHandler? = null
        fun setInstance(handler: ExoPlayerVideoHandler){
            this.instance = handler
        }
        fun getInstance():ExoPlayerVideoHandler{
            if (this.instance == null)
                this.instance = ExoPlayerVideoHandler()
            return this.instance!!
        }
    }
}
