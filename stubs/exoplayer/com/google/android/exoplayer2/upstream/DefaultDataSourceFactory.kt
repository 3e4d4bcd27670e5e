// Stand-in for ExoPlayer 2's DefaultDataSourceFactory (ExoPlayer 2 is not served here);
// android.media.MediaPlayer does the reading.
package com.google.android.exoplayer2.upstream

import android.content.Context

class DefaultDataSourceFactory(val context: Context, val userAgent: String)
