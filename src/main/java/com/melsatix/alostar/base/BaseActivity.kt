/*
 * Base for screens: it wraps each activity's context with ViewPump so the font interceptor
 * applies, records the usable screen size, and offers navigation helpers with slide animations
 * plus a loading dialog. loadVersionedList combines SharePrefUtil, DataManager and an Rx request
 * to show either a saved list or a freshly fetched one. The request's Disposable is kept in
 * disposable and disposed in onDestroy. showLoading and hideLoading work as a pair, because
 * hideLoading drops the dialog and the next showLoading builds a new one.
 */
package com.melsatix.alostar.base

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.WindowInsets

import androidx.appcompat.app.AppCompatActivity

import com.melsatix.alostar.R
import com.melsatix.alostar.application.AloStarApplication
import com.melsatix.alostar.constant.Const.INTENT_BUNDLE_EXTRA
import com.melsatix.alostar.model.StatusResponse
import com.melsatix.alostar.utils.DataManager
import com.melsatix.alostar.utils.DialogUtils
import com.melsatix.alostar.utils.ProgressDialogUtil
import com.melsatix.alostar.utils.SharePrefUtil
import com.melsatix.alostar.utils.Util

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import io.github.inflationx.viewpump.ViewPumpContextWrapper

open class BaseActivity: AppCompatActivity() {

    private var application: AloStarApplication? = null

    override fun attachBaseContext(newBase: Context?) {
        // Wrapping the context here is what lets the CalligraphyInterceptor installed by the
        // Application reach this activity's views; newBase!! throws if null is passed.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase!!))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This needs Application.onCreate to have run first, since instance is lateinit.
        application = AloStarApplication.instance

        mProgress = ProgressDialogUtil(this)

        // Usable screen size, excluding the navigation bar on API 30+
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = windowManager.currentWindowMetrics
            val insets = windowMetrics.windowInsets
                .getInsetsIgnoringVisibility(WindowInsets.Type.navigationBars())
            // Navigation-bar insets are taken even while the bar is hidden. For example, bounds of
            // 1080x2400 with a 132 px bottom bar give 1080x2268.
            widthScreen = windowMetrics.bounds.width() - insets.left - insets.right
            heightScreen = windowMetrics.bounds.height() - insets.bottom - insets.top
        } else {
            val displayMetrics = DisplayMetrics()
            // Older API levels use the default display's metrics, which do not subtract insets in
            // this code.
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            widthScreen = displayMetrics.widthPixels
            heightScreen = displayMetrics.heightPixels
        }

        // This is the same Intent object the Application starts and stops, so these helpers
        // control that one service.
        intentBackgroundMusic = application?.intentBackgroundMusic
    }

    var widthScreen: Int = 0
    var heightScreen: Int = 0

    fun startBackgroundMusic(){
        if(!SharePrefUtil(this).isSoundOff){
            startService(intentBackgroundMusic)
        }

    }

    fun stopBackgroundMusic(){
        stopService(intentBackgroundMusic)
    }

    private var mProgress: ProgressDialogUtil? = null


    open fun startActivity(t: Class<*>?) {
        startActivity(Intent(this, t))
    }

    open fun startActivityDownToUp(t: Class<*>?, bundle: Bundle?) {
        val intent = Intent(this, t)
        intent.putExtra(INTENT_BUNDLE_EXTRA, bundle)
        startActivity(intent)
        // Calling overridePendingTransition right after startActivity applies the slide-up
        // animation to that transition.
        overridePendingTransition(R.anim.bottom_up, R.anim.nothing)
    }

    open fun startActivity(t: Class<*>?, bundle: Bundle?) {
        val intent = Intent(this, t)
        intent.putExtra(INTENT_BUNDLE_EXTRA, bundle)
        startActivity(intent)
    }

    open fun finishActivityUpToDown() {
        finish()
        // The reverse animation is applied to the closing of this screen after finish.
        overridePendingTransition(R.anim.nothing, R.anim.bottom_down)
    }

    open fun showLoading() {
        if (mProgress == null) {
            mProgress = ProgressDialogUtil(this)
        }
        mProgress?.showProgressDialog()
    }

    open fun hideLoading() {
        try {
            // The finally block clears mProgress in every case, even when hiding throws. A failed
            // hide is therefore never retried on the same dialog, and the next showLoading makes a
            // fresh one.
            if (mProgress != null) {
                mProgress!!.hideProgressDialog()
            }
        } catch (e: IllegalArgumentException) {
            // e.message may be null, and toString then logs the text "null".
            Log.e("hideProgressDialog", e.message.toString())
        } catch (e: Exception) {
            Log.e("hideProgressDialog", e.message.toString())
        } finally {
            mProgress = null
        }
    }

    var intentBackgroundMusic: Intent? = null

    /**
     * The screen's request whose answer opens screens or dialogs; dropped when the screen is
     * destroyed, so no answer reaches a dead window.
     */
    var disposable: Disposable? = null

    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }

    /**
     * Keeps a list the way ListCategoryActivity keeps its categories: the saved copy is shown when
     * the version under versionKey is non-empty and equals the saved one, else the list is fetched,
     * saved with that version and shown. A failed request offers retry or exit.
     */
    fun <S : StatusResponse, T> loadVersionedList(
        versionKey: String,
        cached: () -> List<T>?,
        request: () -> Observable<S>?,
        data: (S) -> List<T>?,
        save: (List<T>?) -> Unit,
        show: (List<T>?) -> Unit
    ) {
        val sharePrefUtil = SharePrefUtil(this)
        // The version becomes an empty string when DataManager or the version is absent, and an
        // empty version never matches the saved one.
        val version = DataManager.getInstance()?.getVersion(this, versionKey) ?: ""
        // For example, a current version "5" with "5" saved shows the saved list, while a saved
        // "4" leads to a fetch.
        if (version.isNotEmpty() && version == sharePrefUtil.getVersionByKey(versionKey)) {
            show(cached())
        } else if (Util.isOnline(this)) {
            showLoading()
            // The request runs on the io scheduler and its callbacks run on the main thread, so
            // show, toasts and dialogs touch the UI safely from there.
            disposable = request()?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ response ->
                    hideLoading()
                    // Only status 1 counts as success; any other status shows the response message
                    // as a toast and leaves the list unshown.
                    if (response != null && response.status == 1) {
                        val list = data(response)
                        // The version saved is the one read at the start. An empty version is
                        // saved as empty, so the next call fetches again.
                        sharePrefUtil.saveVersionByKey(versionKey, version)
                        save(list)
                        show(list)
                    } else {
                        Util.showShortToast(this, response?.message.toString())
                    }
                }, {
                    hideLoading()
                    DialogUtils.showDialogGetDataError(this, { dialog, _ ->
                        dialog?.dismiss()
                        // Retry repeats the whole decision with the same arguments, checking the
                        // version and connectivity again.
                        loadVersionedList(versionKey, cached, request, data, save, show)
                    }, { dialog, _ ->
                        dialog?.dismiss()
                        finish()
                    })
                })
        } else {
            // Offline with no matching saved version, only a toast appears and show is not called.
            Util.showShortToast(this, resources.getString(R.string.no_internet_connection))
        }
    }

}
