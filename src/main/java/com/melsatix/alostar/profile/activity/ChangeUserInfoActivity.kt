/*
 * Shows the cached user profile in an editable form and sends changes to the server. onCreate
 * wires the buttons, then fills the fields from SharePrefUtil and keeps the loaded UserInfo in a
 * field. A tap on update checks connectivity first, then validates the trimmed name, email and
 * address, then calls updateUserInfo off the main thread. On a status of 1, the same UserInfo
 * object is updated, saved back to SharePrefUtil and announced through EventBus before the screen
 * closes. Otherwise the server or error message is shown.
 */
package com.melsatix.alostar.profile.activity

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton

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

class ChangeUserInfoActivity : BaseActivity(), View.OnClickListener {

    /**
     * Set by initData. updateUserInfo takes the id from it and writes the new values into it on
     * success, so initData has to run first.
     */
    var userInfo: UserInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_user_info)
        requestedOrientation = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }

        initUI()
        initData()
    }

    private fun initUI() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener(this)
        findViewById<Button>(R.id.btnUpdate).setOnClickListener(this)
    }

    private fun initData() {
        userInfo = SharePrefUtil(this).getUserInfo()
        findViewById<EditText>(R.id.edtFullName).setText(userInfo?.fullName)
        findViewById<EditText>(R.id.edtEmail).setText(userInfo?.email)
        findViewById<EditText>(R.id.edtAddress).setText(userInfo?.address)
        // Gender 1 selects male; any other value, or no stored user, selects female.
        if (userInfo != null && userInfo!!.gender == 1) {
            findViewById<RadioButton>(R.id.raMale).isChecked = true
        } else {
            findViewById<RadioButton>(R.id.raFemale).isChecked = true
        }
    }

    private fun updateUserInfo() {
        // Connectivity is checked before validation here, so when offline, a form with errors only
        // reports the missing connection.
        if (Util.isOnline(this)) {
            val fullName = findViewById<EditText>(R.id.edtFullName).text?.trim().toString()
            val email = findViewById<EditText>(R.id.edtEmail).text?.trim().toString()
            val address = findViewById<EditText>(R.id.edtAddress).text?.trim().toString()
            // Gender is sent as 1 for male and 0 otherwise, the same values initData reads.
            val gender = if (findViewById<RadioButton>(R.id.raMale).isChecked) 1 else 0
            if (!isError(fullName, email, address)) {
                showLoading()
                val secretKey = Util.md5("API_SECRET_PLACEHOLDER")
                val apiService = ApiUtils.getAPIService()
                // Without a loaded user, the id falls back to 0.
                val userId = userInfo?.id ?: 0
                apiService?.updateUserInfo(secretKey, userId, fullName, email, address, gender)
                        ?.subscribeOn(Schedulers.io())
                        ?.observeOn(AndroidSchedulers.mainThread())
                        ?.subscribe({ response ->
                            hideLoading()
                            if (response != null && response.status == 1) {
                                Util.showShortToast(this, resources.getString(R.string.update_success))
                                // Fields are copied into the cached object only after the server
                                // accepts them, so a failed request leaves the stored profile
                                // unchanged.
                                userInfo?.fullName = fullName
                                userInfo?.email = email
                                userInfo?.address = address
                                userInfo?.gender = gender
                                SharePrefUtil(this).saveUserInfo(userInfo)
                                // Sent after saving, so a subscriber that reads SharePrefUtil sees
                                // the new values. It is posted as a plain String, so subscribers
                                // must match this exact text. Sticky, so a profile stopped
                                // meanwhile still gets it when it starts again.
                                EventBus.getDefault().postSticky(Const.UPDATE_USER_INFO)
                                finishActivityUpToDown()
                            } else {
                                Util.showShortToast(this, response?.message.toString())
                            }
                        }
                        ) { error ->
                            hideLoading()
                            Util.showShortToast(this, error.message.toString())
                        }
            }
        } else {
            Util.showShortToast(this, resources.getString(R.string.no_internet_connection))
        }
    }

    /**
     * Checks run in order and stop at the first failure, showing its toast: any empty field, then
     * a full name under 6 characters, then the email format. The address only needs to be
     * non-empty. For example, "Ann B" is 5 characters and fails even with a valid email.
     */
    private fun isError(fullName: String, email: String, address: String): Boolean {
        return when {
            fullName.isEmpty() || email.isEmpty() || address.isEmpty() -> {
                Util.showShortToast(this, resources.getString(R.string.empty_error))
                true
            }
            fullName.length < 6 -> {
                Util.showShortToast(this, resources.getString(R.string.full_name_short_error))
                true
            }
            !Util.isValidEmail(email) -> {
                Util.showShortToast(this, resources.getString(R.string.email_error))
                true
            }
            else -> false
        }
    }

    override fun onClick(v: View?) {
        Util.playAudioClick(this)
        // Ids other than the two wired in initUI do nothing beyond the click sound.
        when (v!!.id) {
            R.id.btnUpdate -> updateUserInfo()
            R.id.imgClose -> finish()
        }
    }
}
