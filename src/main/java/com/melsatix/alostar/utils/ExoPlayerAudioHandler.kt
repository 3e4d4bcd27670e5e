/*
 * Plays one audio stream from a URL string through a single ExoPlayer per handler and reports to a
 * caller-supplied callback when playback ends or fails. prepareExoPlayerForUri releases any
 * earlier player and stores the callback. It then builds a player and a progressive media source
 * for the parsed URI, attaches a listener, and starts playback as soon as the media is ready. The
 * listener reads the shared iPlayDone field at event time, so releasePlayer clearing that field
 * stops later callbacks. A companion object holds a lazily created shared instance, which
 * setInstance can replace.
 */
package com.melsatix.alostar.utils

import android.content.Context
import android.net.Uri

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

class ExoPlayerAudioHandler {
    /**
     * Null until prepareExoPlayerForUri gets a usable context and URL, and null again after
     * releasePlayer.
     */
    var player: SimpleExoPlayer? = null
    private var playerUri: Uri? = null
    private var mediaSource: ProgressiveMediaSource? = null
    private var listener: Player.Listener? = null
    /**
     * Set by prepareExoPlayerForUri and cleared by releasePlayer; the listener fires it on
     * completion or error.
     */
    private var iPlayDone: IPlayDone?=null
    interface IPlayDone {
        fun done()
    }
    /**
     * Builds a fresh listener on each call and keeps it in listener so releasePlayer can detach
     * that same object; only the error and state-change handlers do anything.
     */
    private fun exoPlayerAudioListener(): Player.Listener? {
        listener = object : Player.Listener {
            override fun onTimelineChanged(timeline: Timeline, reason: Int) {}
            override fun onTracksChanged(
                trackGroups: TrackGroupArray,
                trackSelections: TrackSelectionArray
            ) {
            }
            override fun onLoadingChanged(isLoading: Boolean) {}
            override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}
            override fun onRepeatModeChanged(repeatMode: Int) {}
            override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {}
            // An error is reported through the same done() as normal completion, so the callback
            // cannot tell the two apart.
            override fun onPlayerError(error: PlaybackException) {
                if(iPlayDone!=null){
                    iPlayDone?.done()
                }
            }

            override fun onPositionDiscontinuity(reason: Int) {}
            override fun onSeekProcessed() {}
            // Only STATE_ENDED triggers the callback; idle, buffering and ready states are
            // ignored.
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                if(playbackState==Player.STATE_ENDED){
                    if(iPlayDone!=null){
                        iPlayDone?.done()
                    }
                }
            }
        }
        return listener
    }

    fun prepareExoPlayerForUri(
        context: Context?,
        streamUrl: String?,
        iPlayDone: IPlayDone?,
    ) {
        // Releasing first keeps at most one player per handler and drops the old callback before
        // the new one is stored.
        releasePlayer()
        this.iPlayDone = iPlayDone
        var uri: Uri? = null
        // A null or empty URL leaves uri null, so the method returns after the release with no
        // player; the callback is stored but never fires.
        if (!streamUrl.isNullOrEmpty()) uri = Uri.parse(streamUrl)
        if (context == null || uri == null) return
        playerUri = uri
        player = SimpleExoPlayer.Builder(context).build()
        /* create a progressive media source pointing to a stream uri */
        mediaSource = ProgressiveMediaSource.Factory(
            DefaultDataSourceFactory(context,
                Util.getUserAgent(context, "com.melsatix.english4u")),
            DefaultExtractorsFactory()
        ).createMediaSource(MediaItem.fromUri(uri))
        // The media source must be added before prepare so the player has something to load.
        player?.addMediaSource(mediaSource!!)
        player?.prepare()
        player?.addListener(exoPlayerAudioListener())
        // Playback begins automatically once enough data is buffered.
        player?.playWhenReady = true
    }

    fun releasePlayer() {
        if (player != null) {
            // listener was set by the same prepare call that created player, so it is detached
            // before the player is released.
            player?.removeListener(listener!!)
            player?.release()
        }
        iPlayDone = null
        player = null
    }

    companion object {
        private var instance: ExoPlayerAudioHandler? = null
        fun setInstance(instance: ExoPlayerAudioHandler) {
            Companion.instance = instance
        }
        /**
         * Creates the shared instance on first use; later calls return the same object unless
         * setInstance replaced it.
         */
        fun getInstance(): ExoPlayerAudioHandler {
            if (instance == null) instance =
                ExoPlayerAudioHandler()
            return instance!!
        }
    }
}
