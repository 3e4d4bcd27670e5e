// Stand-in for ExoPlayer 2's PlayerView (ExoPlayer 2 is not served here): the view that a player
// is attached to. It stands in for the video renderer too, so it draws nothing of the video.
package com.google.android.exoplayer2.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.exoplayer2.SimpleExoPlayer

class PlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    var player: SimpleExoPlayer? = null
}
