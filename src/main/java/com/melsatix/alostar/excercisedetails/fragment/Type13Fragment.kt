/*
 * Shows a list of questions as a horizontal pager with one question per page and next/previous
 * arrow buttons. Questions come from the host activity in onResume and are handed to the adapter
 * as a copy. A PagerSnapHelper plus a snap listener keeps currentPosition in step with the visible
 * page, stops audio playing on the page being left, and shows or hides the arrows at the ends.
 * Arrow clicks play a click sound and smooth-scroll one page. Audio on the current page is also
 * released in onPause and onDestroy.
 */
package com.melsatix.alostar.excercisedetails.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.google.android.exoplayer2.Player
import com.melsatix.alostar.R
import com.melsatix.alostar.base.BaseFragment
import com.melsatix.alostar.customviews.SnapOnScrollListener
import com.melsatix.alostar.excercisedetails.activity.ExerciseDetailsActivity
import com.melsatix.alostar.excercisedetails.adapter.Type13Adapter
import com.melsatix.alostar.excercisedetails.model.Question
import com.melsatix.alostar.utils.ExoPlayerAudioHandler
import com.melsatix.alostar.utils.Util

class Type13Fragment: BaseFragment(), Player.Listener, View.OnClickListener {
    /**
     * Cached root view: after the first inflation, onCreateView returns the same view instead of
     * inflating again.
     */
    private var v: View? = null
    /**
     * Starts empty, so initData builds the adapter with an empty list; the real list is assigned
     * in onResume, which runs after onViewCreated.
     */
    private var questions: MutableList<Question>? = ArrayList()
    private var type13Adapter: Type13Adapter? = null
    private var main: ExerciseDetailsActivity? = null

    private  var snapHelper: SnapHelper? = null

    /**
     * Index of the page last reported by the snap listener; it is the item releasePlayer checks
     * and the base for next/previous steps, and stays 0 until the first snap.
     */
    private var currentPosition = 0

    fun newInstance() : Type13Fragment {
        return Type13Fragment()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A host of another activity type makes this cast throw, while a null activity gives null
        // and leaves the getData calls in onResume skipped.
        main = activity as ExerciseDetailsActivity?
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (v == null) {
            v = inflater.inflate(R.layout.fragment_type_13, container, false)
        }
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initUI()
        initData()
    }

    private fun initUI() {
        requireView().findViewById<ImageView>(R.id.imgNext).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.imgPrevious).setOnClickListener(this)
    }

    private fun initData() {
        // toMutableList gives the adapter its own list, but the Question objects are shared, so
        // flags set in releasePlayer are seen by the adapter.
        type13Adapter = Type13Adapter(requireContext(), questions?.toMutableList())
        requireView().findViewById<RecyclerView>(R.id.rcvType13).layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rcvType13).adapter = type13Adapter

        // Snaps scrolling to whole items, so each fling settles on a single question page.
        snapHelper = PagerSnapHelper()
        snapHelper?.attachToRecyclerView(requireView().findViewById(R.id.rcvType13))
        requireView().findViewById<RecyclerView>(R.id.rcvType13).addOnScrollListener(SnapOnScrollListener(
            snapHelper!!, SnapOnScrollListener.Behavior.NOTIFY_ON_SCROLL,object: SnapOnScrollListener.OnSnapPositionChangeListener{
                override fun onSnapPositionChange(position: Int) {
                    // Called before currentPosition is updated, so it stops audio on the page
                    // being left, not the one arriving.
                    releasePlayer()
                    currentPosition = position
                    // Hide the navigation arrows at either end of the list
                    if (currentPosition == 0) {
                        requireView().findViewById<ImageView>(R.id.imgPrevious).visibility = View.GONE
                    } else {
                        requireView().findViewById<ImageView>(R.id.imgPrevious).visibility = View.VISIBLE
                    }

                    // With three questions, position 2 hides next and position 0 hides previous; a
                    // single question hides both.
                    if (currentPosition == questions!!.size - 1) {
                        requireView().findViewById<ImageView>(R.id.imgNext).visibility = View.GONE
                    } else {
                        requireView().findViewById<ImageView>(R.id.imgNext).visibility = View.VISIBLE
                    }
                }
            }))
    }

    private fun actionNext() {
        // A null list counts as size 0, so nothing scrolls; with three questions at position 2, 3
        // < 3 fails and the last page stays put.
        if (currentPosition + 1 < (questions?.size ?: 0)) {
            requireView().findViewById<RecyclerView>(R.id.rcvType13).smoothScrollToPosition(currentPosition + 1)
        }
    }

    private fun previousAction() {
        if (currentPosition - 1 >= 0) {
            requireView().findViewById<RecyclerView>(R.id.rcvType13).smoothScrollToPosition(currentPosition - 1)
        }
    }

    private fun releasePlayer() {
        if (!questions.isNullOrEmpty()) {
            // Only the current page is checked, and only when its isAudioPlaying flag is set; the
            // flag is cleared and the whole adapter refreshed so the row redraws.
            if (questions!![currentPosition].isAudioPlaying) {
                ExoPlayerAudioHandler.getInstance().releasePlayer()
                questions!![currentPosition].isAudioPlaying = false
                type13Adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Reloaded on every resume; if the activity data or its questions is null, questions
        // becomes null and the adapter keeps its previous list.
        questions = main?.getData()?.questions
        if (questions != null) {
            type13Adapter?.setData(questions!!.toMutableList())
            // The next arrow is only ever made visible here; hiding it at the end is left to the
            // snap listener.
            if (questions!!.size > 1) {
                requireView().findViewById<ImageView>(R.id.imgNext).visibility = View.VISIBLE
            }
        }
    }

    override fun onPause() {
        super.onPause()
        releasePlayer()
    }

    override fun onDestroy() {
        super.onDestroy()
        releasePlayer()
    }

    override fun onClick(v: View?) {
        // The non-null assertion throws if the click callback receives a null view.
        when (v!!.id) {
            R.id.imgNext -> {
                Util.playAudioClick(requireContext())
                actionNext()
            }

            R.id.imgPrevious -> {
                Util.playAudioClick(requireContext())
                previousAction()
            }
        }
    }
}
