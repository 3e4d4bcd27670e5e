/*
 * Lets a logged-in user change their password through a form with old, new and repeated new
 * entries. A tap on the change button reads and trims the three fields and runs them through
 * isError. It then checks the network and the login state before calling the changePassword API
 * off the main thread. Each failed check shows one toast and stops there. A status of 1 closes the
 * screen; any other reply or error shows its message and keeps the form open.
 */
package com.melsatix.alostar.profile.activity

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
import com.melsatix.alostar.utils.SharePrefUtil
import com.melsatix.alostar.utils.Util

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ChangePasswordActivity : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)
        // The orientation is left unspecified only on API level 26 exactly; every other level is
        // locked to landscape that follows the sensor.
        requestedOrientation = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }

        initUI()
    }

    private fun initUI() {
        findViewById<Button>(R.id.btnChange).setOnClickListener(this)
        findViewById<ImageView>(R.id.imgClose).setOnClickListener(this)
    }

    private fun changePassword() {
        // Trimming happens before validation, so a value of only spaces counts as empty, and "
        // 12345 " has length 5 and fails the length rule.
        val oldPassword = findViewById<EditText>(R.id.edtOldPassword).text.trim().toString()
        val newPassword = findViewById<EditText>(R.id.edtNewPassword).text.trim().toString()
        val reNewPassword = findViewById<EditText>(R.id.edtReNewPassword).text.trim().toString()

        if (!isError(oldPassword, newPassword, reNewPassword)) {
            if (Util.isOnline(this)) {
                if (SharePrefUtil(this).isLogged) {
                    showLoading()
                    // The request key is the MD5 of a fixed string and is computed on each call.
                    val secretKey = Util.md5("API_SECRET_PLACEHOLDER")
                    val userInfo = SharePrefUtil(this).getUserInfo()
                    // With no stored user, the id falls back to 0 and the request is still sent.
                    val userId = userInfo?.id ?: 0
                    val apiService = ApiUtils.getAPIService()
                    // Results come back on the main thread because the callbacks hide the loading
                    // indicator, show toasts and finish the activity.
                    apiService?.changePassword(secretKey, userId, oldPassword, newPassword)
                            ?.subscribeOn(Schedulers.io())
                            ?.observeOn(AndroidSchedulers.mainThread())
                            ?.subscribe({ response ->
                                hideLoading()
                                if (response != null && response.status == 1) {
                                    Util.showShortToast(this, resources.getString(R.string.change_password_success))
                                    finishActivityUpToDown()
                                } else {
                                    Util.showShortToast(this, response?.message.toString())
                                }
                            }
                            ) { error ->
                                hideLoading()
                                Util.showShortToast(this, error.message.toString())
                            }
                } else {
                    Util.showShortToast(this, resources.getString(R.string.login_required))
                }
            } else {
                Util.showShortToast(this, resources.getString(R.string.no_internet_connection))
            }
        }
    }

    /**
     * Returns true at the first failing rule and shows only that rule's toast, so the order
     * matters. For example, old "abc123" and new "abc123" pass the length check and stop at the
     * same-password rule, so the repeat field is never compared.
     */
    private fun isError(oldPassword: String, newPassword: String, reNewPassword: String): Boolean {
        return when {
            oldPassword.isEmpty() || newPassword.isEmpty() || reNewPassword.isEmpty() -> {
                Util.showShortToast(this, resources.getString(R.string.empty_error))
                true
            }
            newPassword.length < 6 -> {
                Util.showShortToast(this, resources.getString(R.string.password_short_error))
                true
            }
            oldPassword == newPassword -> {
                Util.showShortToast(this, resources.getString(R.string.old_new_password_the_same))
                true
            }
            newPassword != reNewPassword -> {
                Util.showShortToast(this, resources.getString(R.string.password_not_match))
                true
            }
            else -> false
        }
    }

    override fun onClick(v: View?) {
        // The click sound plays for every click before the view id is matched, so closing the
        // screen plays it too.
        Util.playAudioClick(this)
        when (v!!.id) {
            R.id.btnChange -> changePassword()
            R.id.imgClose -> finish()
        }
    }
}
