// Stand-ins for ExoPlayer 2's source types (ExoPlayer 2 is not served here). A progressive source
// only carries its MediaItem to SimpleExoPlayer, where android.media.MediaPlayer loads it.
package com.google.android.exoplayer2.source

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory

class ProgressiveMediaSource private constructor(val mediaItem: MediaItem) {
    class Factory(
        private val dataSourceFactory: DefaultDataSourceFactory,
        private val extractorsFactory: DefaultExtractorsFactory
    ) {
        fun createMediaSource(mediaItem: MediaItem): ProgressiveMediaSource = ProgressiveMediaSource(mediaItem)
    }
}

class TrackGroupArray
