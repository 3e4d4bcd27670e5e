/*
 * Logs a member in from a popup screen. The close button slides the popup away, and the register
 * link swaps it for the registration popup. The login button checks the connection and both
 * fields, then calls the login API on the io scheduler and handles the answer on the main thread.
 * A status-1 answer is stored through saveLogin and closes the popup; any other answer or an error
 * shows its message and leaves the popup open. RegisterActivity also uses saveLogin, so both paths
 * leave the same stored state.
 */
package com.melsatix.alostar.home.activity

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.melsatix.alostar.R
import com.melsatix.alostar.base.BaseActivity
import com.melsatix.alostar.constant.Const
import com.melsatix.alostar.home.model.UserInfo
import com.melsatix.alostar.services.ApiUtils
import com.melsatix.alostar.utils.SharePrefUtil
import com.melsatix.alostar.utils.Util
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class LoginActivity : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // A translucent popup, so like ActiveCodeActivity it fixes no orientation on API 26.
        requestedOrientation = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O)
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        else
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        findViewById<ImageView>(R.id.imgClose).setOnClickListener(this)
        findViewById<Button>(R.id.btnLogin).setOnClickListener(this)
        findViewById<TextView>(R.id.tvRegister).setOnClickListener(this)
    }

    /**
     * Every tap plays the click sound before its action.
     */
    override fun onClick(v: View?) {
        Util.playAudioClick(this)
        when (v!!.id) {
            R.id.imgClose -> finishActivityUpToDown()
            R.id.btnLogin -> login()
            R.id.tvRegister -> {
                startActivityDownToUp(RegisterActivity::class.java, null)
                // finish removes the login popup, so closing the registration screen goes back to
                // the screen below and not to this one.
                finish()
            }
        }
    }

    private fun login() {
        if (!Util.isOnline(this)) {
            Util.showShortToast(this, resources.getString(R.string.no_internet_connection))
            return
        }
        // Both fields are trimmed, so input made only of spaces counts as empty.
        val userName = findViewById<EditText>(R.id.edtUserName).text.trim().toString()
        val password = findViewById<EditText>(R.id.edtPassword).text.trim().toString()
        if (userName.isEmpty() || password.isEmpty()) {
            Util.showShortToast(this, resources.getString(R.string.empty_error))
            return
        }
        showLoading()
        // The password is sent as its MD5 hash, together with the hashed default key and the
        // device id.
        ApiUtils.getAPIService()?.login(Util.md5(Const.KEY_MD5_DEFAULT), userName, Util.md5(password), Util.getDeviceId(this))
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ response ->
                hideLoading()
                // A null response, or any status other than 1, counts as a failure and shows the
                // server message.
                if (response != null && response.status == 1) {
                    saveLogin(this, response.data?.userInfo, response.data?.listDataLock)
                    finishActivityUpToDown()
                } else {
                    Util.showShortToast(this, response?.message.toString())
                }
            }, {
                // hideLoading runs in the error callback as well as the success callback, so the
                // loading indicator goes away either way.
                hideLoading()
                Util.showShortToast(this, it.message.toString())
            })
    }

    companion object {
        /**
         * Stores the member and the lock list that DataManager.isLock reads while logged in, then
         * tells the open screens.
         */
        fun saveLogin(context: Context, userInfo: UserInfo?, listDataLock: List<String>?) {
            val sharePrefUtil = SharePrefUtil(context)
            sharePrefUtil.saveUserInfo(userInfo)
            sharePrefUtil.saveListDataLock(Const.LIST_DATA_LOCK, listDataLock)
            sharePrefUtil.isLogged = true
            EventBus.getDefault().post(Const.UPDATE_LOGGED)
        }
    }
}
