// Stand-in for ExoPlayer 2's SimpleExoPlayer (ExoPlayer 2 is not served here). Playback is handed
// to android.media.MediaPlayer: prepare() loads the item, playWhenReady starts it, and the
// player's prepared, completion and error callbacks reach the listeners as STATE_READY,
// STATE_ENDED and onPlayerError. "asset:///" addresses are read from the app's assets.
package com.google.android.exoplayer2

import android.content.Context
import android.media.MediaPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import java.util.concurrent.CopyOnWriteArrayList

class SimpleExoPlayer private constructor(private val context: Context) {

    class Builder(private val context: Context) {
        fun build(): SimpleExoPlayer = SimpleExoPlayer(context)
    }

    private val listeners = CopyOnWriteArrayList<Player.Listener>()
    private var mediaItem: MediaItem? = null
    private var mediaPlayer: MediaPlayer? = null
    private var isPrepared = false

    var playbackState = Player.STATE_IDLE
        private set

    /**
     * Setting this only starts or pauses MediaPlayer and calls no listener, whereas ExoPlayer 2
     * reports a playWhenReady change through onPlayerStateChanged.
     */
    var playWhenReady = false
        set(value) {
            field = value
            if (isPrepared) {
                if (value) mediaPlayer?.start() else mediaPlayer?.pause()
            }
        }

    fun addListener(listener: Player.Listener?) {
        if (listener != null) listeners.add(listener)
    }

    fun removeListener(listener: Player.Listener) {
        listeners.remove(listener)
    }

    fun setMediaItem(mediaItem: MediaItem) {
        this.mediaItem = mediaItem
    }

    /**
     * This replaces the current item, whereas ExoPlayer 2's addMediaSource appends the source to
     * the playlist.
     */
    fun addMediaSource(mediaSource: ProgressiveMediaSource) {
        mediaItem = mediaSource.mediaItem
    }

    fun prepare() {
        val uri = mediaItem?.uri ?: return
        release()
        val player = MediaPlayer()
        mediaPlayer = player
        player.setOnPreparedListener {
            isPrepared = true
            changeState(Player.STATE_READY)
            if (playWhenReady) it.start()
        }
        player.setOnCompletionListener { changeState(Player.STATE_ENDED) }
        player.setOnErrorListener { _, what, extra ->
            fail(PlaybackException("MediaPlayer error $what, $extra"))
            true
        }
        try {
            if (uri.scheme == "asset") {
                context.assets.openFd(uri.path!!.removePrefix("/")).use {
                    player.setDataSource(it.fileDescriptor, it.startOffset, it.length)
                }
            } else {
                player.setDataSource(context, uri)
            }
            changeState(Player.STATE_BUFFERING)
            player.prepareAsync()
        } catch (e: Exception) {
            fail(PlaybackException(e.message, e))
        }
    }

    fun pause() {
        playWhenReady = false
    }

    fun stop() {
        if (isPrepared) mediaPlayer?.stop()
        isPrepared = false
        changeState(Player.STATE_IDLE)
    }

    fun release() {
        mediaPlayer?.release()
        mediaPlayer = null
        isPrepared = false
        playbackState = Player.STATE_IDLE
    }

    private fun fail(error: PlaybackException) {
        listeners.forEach { it.onPlayerError(error) }
        changeState(Player.STATE_IDLE)
    }

    private fun changeState(state: Int) {
        playbackState = state
        listeners.forEach { it.onPlayerStateChanged(playWhenReady, state) }
    }
}
