/*
 * Plays a bundled intro video while it fetches settings from the server, and opens MainActivity
 * only after both have finished. The flags isLoadDataDone and isPlayDone let whichever finishes
 * second start the navigation: the fetch callback checks isPlayDone, and the video-end callback
 * checks isLoadDataDone. Fetched values are stored through SharePrefUtil. A missing connection, a
 * failed request or a bad status shows a dialog that either retries the fetch or closes the
 * activity. The player is paused in onPause and released in onDestroy.
 */
package com.melsatix.alostar.home.activity

import android.os.Bundle

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.melsatix.alostar.R
import com.melsatix.alostar.base.BaseActivity
import com.melsatix.alostar.services.ApiUtils
import com.melsatix.alostar.utils.DialogUtils
import com.melsatix.alostar.utils.ExoPlayerVideoHandler
import com.melsatix.alostar.utils.SharePrefUtil
import com.melsatix.alostar.utils.Util

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SplashActivity : BaseActivity(), Player.Listener {
    private var exoPlayerVideoHandler: ExoPlayerVideoHandler?= null
    private var player: SimpleExoPlayer?= null
    /**
     * Set only when a response with status 1 has been saved, so the video-end callback knows it
     * may navigate.
     */
    private var isLoadDataDone: Boolean = false
    /**
     * Set when the video ends before the data arrives, so the fetch callback navigates instead.
     */
    private var isPlayDone: Boolean = false
    private var sharePrefUtil: SharePrefUtil?= null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        sharePrefUtil = SharePrefUtil(this)
        // Playback starts before the request, so the video and the fetch run at the same time.
        playIntro()
        getIsReviewData()
    }


    private fun playIntro() {
        exoPlayerVideoHandler = ExoPlayerVideoHandler.getInstance()
        exoPlayerVideoHandler?.initializePlayer(this, findViewById<PlayerView>(R.id.videoView), "asset:///media/splash.mp4", true)
        player = exoPlayerVideoHandler?.player
        // Registering this activity is what lets onPlayerStateChanged see the video end.
        player?.addListener(this)
    }

    private fun getIsReviewData() {
        if (Util.isOnline(this)) {
            // Stays 0 when no user is stored or the stored user has no id, so the request is still
            // sent.
            var userId = 0
            val userInfo = sharePrefUtil?.getUserInfo()
            if (userInfo != null && userInfo.id != null) userId = userInfo.id!!
            disposable = ApiUtils.getAPIService()?.isReview(userId)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ response ->
                    if (response != null && response.status == 1) {
                        sharePrefUtil?.isReview = response.data?.isReviewAndroid ?: false
                        // Calling toString on a null value gives the text "null", so a missing
                        // field is stored as that text.
                        sharePrefUtil?.version = response.data?.isVersionAndroid.toString()
                        sharePrefUtil?.urlPopup = response.data?.urlPopup.toString()
                        sharePrefUtil?.saveListData(response.data?.listData)
                        // The lock list is always saved under the default key, and also under the
                        // not-logged-in key when no user is logged in.
                        sharePrefUtil?.saveListDataLock("LIST_DATA_LOCK_DEFAULT", response.data?.listDataLock)
                        if (sharePrefUtil?.isLogged == false) {
                            sharePrefUtil?.saveListDataLock("LIST_DATA_LOCK_WHEN_NOT_LOGIN", response.data?.listDataLock)
                        }
                        isLoadDataDone = true
                        if (isPlayDone) {
                            startActivity(MainActivity::class.java)
                        }
                    }
                    else DialogUtils.showDialogGetDataError(this, { dialog, _ ->
                        dialog?.dismiss()
                        // A retry calls this method again, which makes a new subscription and
                        // assigns it to disposable.
                        getIsReviewData()
                    }, { dialog, _ ->
                        dialog?.dismiss()
                        finish()
                    })
                }, {
                    // Network or parsing errors get the same retry-or-exit dialog as a response
                    // whose status is not 1.
                    DialogUtils.showDialogGetDataError(this, { dialog, _ ->
                        dialog?.dismiss()
                        getIsReviewData()
                    }, { dialog, _ ->
                        dialog?.dismiss()
                        finish()
                    })
                })
        }
        else DialogUtils.showAlert(this, resources.getString(R.string.no_internet_connection), resources.getString(
            R.string.try_again), resources.getString(R.string.exit), { dialog, _ ->
            dialog?.dismiss()
            getIsReviewData()
        }, { dialog, _ ->
            dialog?.dismiss()
            finish()
        })
    }


    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        when (playbackState) {
            Player.STATE_ENDED -> {
                // When the data is already loaded, MainActivity opens now, and the flag is cleared
                // so a second ended state does not open it again.
                if (isLoadDataDone) {
                    startActivity(MainActivity::class.java)
                    isLoadDataDone = false
                }
                else isPlayDone = true
            }
            else -> {
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // stop background music
        stopBackgroundMusic()
    }

    override fun onPause() {
        super.onPause()

        // Pausing stops the video while the activity is not in front. onDestroy then releases the
        // player and clears the reference.
        player?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        player?.release()
        player = null
    }
}
