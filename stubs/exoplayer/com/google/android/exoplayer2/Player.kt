// Stand-in for ExoPlayer 2's Player and Player.Listener (ExoPlayer 2 is not served here): only the
// states and callbacks the app uses. SimpleExoPlayer reports through them.
package com.google.android.exoplayer2

import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray

/**
 * This interface declares no player methods, unlike ExoPlayer 2's Player, and the SimpleExoPlayer
 * stub does not implement it.
 */
interface Player {
    interface Listener {
        fun onTimelineChanged(timeline: Timeline, reason: Int) {}
        fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {}
        fun onLoadingChanged(isLoading: Boolean) {}
        fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}
        fun onRepeatModeChanged(repeatMode: Int) {}
        fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {}
        fun onPlayerError(error: PlaybackException) {}
        fun onPositionDiscontinuity(reason: Int) {}
        fun onSeekProcessed() {}
        fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {}
    }

    companion object {
        const val STATE_IDLE = 1
        const val STATE_BUFFERING = 2
        const val STATE_READY = 3
        const val STATE_ENDED = 4
    }
}

class Timeline

class PlaybackParameters

class PlaybackException(message: String?, cause: Throwable? = null) : Exception(message, cause)
