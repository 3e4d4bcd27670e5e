/*
 * Screen where the user enters an activation code and sends it to the API. Both buttons go through
 * onClick, which plays a click sound first. The request runs on the io scheduler and its result is
 * handled on the main thread, with loading hidden on success and on error. On status 1, accepting
 * the dialog stores the returned lock list, posts an EventBus event and closes the screen.
 */
package com.melsatix.alostar.home.activity

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.melsatix.alostar.R
import com.melsatix.alostar.base.BaseActivity
import com.melsatix.alostar.services.ApiUtils
import com.melsatix.alostar.utils.DialogUtils
import com.melsatix.alostar.utils.SharePrefUtil
import com.melsatix.alostar.utils.Util
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class ActiveCodeActivity : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_active_code)
        // Orientation is left unspecified only on API 26; every other version is forced to sensor
        // landscape.
        requestedOrientation = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O)
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        else
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        initUI()
    }

    private fun initUI() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener(this)
        findViewById<Button>(R.id.btnActive).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        Util.playAudioClick(this)
        when (v!!.id) {
            R.id.imgClose -> finishActivityUpToDown()
            R.id.btnActive -> active()
        }
    }

    private fun active() {
        if (!Util.isOnline(this)) {
            Util.showShortToast(this, resources.getString(R.string.no_internet_connection))
            return
        }

        // Input made only of spaces trims to empty and is rejected below.
        val byPassword = findViewById<EditText>(R.id.edtInputCode).text?.trim().toString()
        if (byPassword.isEmpty()) {
            Util.showShortToast(this, resources.getString(R.string.empty_error))
            return
        }
        showLoading()
        // The first argument comes from Util.md5 on a fixed string; the typed code goes as the
        // second argument unchanged.
        val byPasswordMd5 = Util.md5("YOUR_API_PASSWORD")
        // Stays 0 when no user info or id is saved, so 0 is sent as the user ID.
        var userID: Int = 0
        val userInfo = SharePrefUtil(this).getUserInfo()
        if (userInfo != null && userInfo.id != null) {
            userID = userInfo.id!!
        }
        val mApiService = ApiUtils.getAPIService()
        // If getAPIService returns null, the safe calls send nothing and the loading indicator
        // stays shown.
        disposable = mApiService?.activeCode(byPasswordMd5, byPassword, userID)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ u ->
                hideLoading()
                if (u != null && u.status == 1) {
                    runOnUiThread {
                        DialogUtils.showAlertDialog(
                            this,
                            resources.getString(R.string.active_sucess),
                            u.message, resources.getString(
                                R.string.accept
                            ), object : DialogUtils.IOkClickListener {
                                override fun onClick() {
                                    SharePrefUtil(this@ActiveCodeActivity).saveListDataLock(
                                        "LIST_DATA_LOCK",
                                        u.data?.listDataLock
                                    )
                                    EventBus.getDefault().post("UPDATE_ACTIVE_CODE")
                                    finishActivityUpToDown()
                                }
                            })
                    }
                } else {
                    // Covers a null response as well as any status other than 1; a null response
                    // shows the text "null".
                    Util.showShortToast(this@ActiveCodeActivity,u?.message.toString())
                }
            }, {
                // Network and parsing errors land here, and the toast shows "null" when the
                // exception has no message.
                hideLoading()
                Util.showShortToast(this@ActiveCodeActivity,it.message.toString())
            })
    }
}
