/*
 * Plays the exercise video named in the host activity's data through the shared
 * ExoPlayerVideoHandler instance, with a loading spinner and a close button. The player is set up
 * on each onResume, paused in onPause and released in onDestroy. The fragment registers itself as
 * a player listener so state changes drive the spinner, and closing finishes the whole activity.
 */
package com.melsatix.alostar.excercisedetails.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.melsatix.alostar.R
import com.melsatix.alostar.base.BaseFragment
import com.melsatix.alostar.excercisedetails.activity.ExerciseDetailsActivity
import com.melsatix.alostar.utils.ExoPlayerVideoHandler
import com.melsatix.alostar.utils.Util

class Type1Fragment : BaseFragment(), Player.Listener, View.OnClickListener {

    private var exoPlayerVideoHandler: ExoPlayerVideoHandler? = null
    private var player: SimpleExoPlayer? = null

    private var videoUrl: String? = null

    private var main: ExerciseDetailsActivity? = null

    private var v: View? = null

    fun newInstance() : Type1Fragment {
        return Type1Fragment()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        main = activity as ExerciseDetailsActivity?
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates only once and reuses the cached view on later calls.
        if (v == null) {
            v = inflater.inflate(R.layout.fragment_type_1, container, false)
        }

        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Hides the activity's back arrow while the video is shown, so only the close button
        // leaves this screen.
        main?.findViewById<ImageView>(R.id.imgBack)?.visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.imgClose).setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Read again on each resume, so the player is rebuilt from the activity's current data.
        videoUrl = main?.getData()?.videoFile

        exoPlayerVideoHandler = ExoPlayerVideoHandler.getInstance()
        exoPlayerVideoHandler?.let {
            // The trimmed video path is appended to a fixed base address before being handed to
            // the player.
            it.initializePlayer(
                requireContext(),
                requireView().findViewById(R.id.videoView),
                "https://files.example/" + videoUrl?.trim(), true
            )
        }
        // The player reference is taken from the handler after initialization, so pause and
        // release act on the instance just set up.
        player = exoPlayerVideoHandler?.player
        player?.addListener(this)
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        when (playbackState) {
            // The spinner shows only while buffering and is hidden once ready, idle or ended.
            Player.STATE_IDLE, Player.STATE_ENDED -> {
                requireView().findViewById<ProgressBar>(R.id.pbLoading).visibility = View.GONE
            }

            Player.STATE_BUFFERING -> {
                requireView().findViewById<ProgressBar>(R.id.pbLoading).visibility = View.VISIBLE
            }

            Player.STATE_READY -> {
                requireView().findViewById<ProgressBar>(R.id.pbLoading).visibility = View.GONE
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Pausing keeps the player, so the next onResume can set it up again.
        player?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        player?.release()
        // Cleared so onPause and onDestroy skip the already released player.
        player = null
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.imgClose -> {
                Util.playAudioClick(requireContext())
                // Closing ends the host activity, not just this fragment.
                main?.finish()
            }
        }
    }
}
