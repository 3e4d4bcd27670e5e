// Stand-in for ExoPlayer 2's TrackSelectionArray (ExoPlayer 2 is not served here); no tracks are chosen.
package com.google.android.exoplayer2.trackselection

class TrackSelectionArray
