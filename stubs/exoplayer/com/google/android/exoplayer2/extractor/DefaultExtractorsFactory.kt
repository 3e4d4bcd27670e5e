// Stand-in for ExoPlayer 2's DefaultExtractorsFactory (ExoPlayer 2 is not served here);
// android.media.MediaPlayer does the demuxing.
package com.google.android.exoplayer2.extractor

class DefaultExtractorsFactory
