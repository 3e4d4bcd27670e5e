/*
 * Registers a new member from a popup. Six trimmed fields are read and checked locally by isError,
 * and the connection is checked next. The register API is then called on the io scheduler, with
 * the result handled on the main thread. A status-1 answer goes through LoginActivity.saveLogin,
 * shows a success toast and closes the popup; any other answer, or an error, shows its message.
 * The orientation follows the same API 26 rule as the login popup.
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
import com.melsatix.alostar.constant.Const
import com.melsatix.alostar.services.ApiUtils
import com.melsatix.alostar.utils.Util
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * A new member is logged in as soon as the server accepts it. The member code is optional.
 */
class RegisterActivity : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        requestedOrientation = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O)
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        else
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        findViewById<ImageView>(R.id.imgClose).setOnClickListener(this)
        findViewById<Button>(R.id.btnRegister).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        Util.playAudioClick(this)
        when (v!!.id) {
            R.id.imgClose -> finishActivityUpToDown()
            R.id.btnRegister -> register()
        }
    }

    /**
     * Reads an EditText by id and trims the text, so input made only of whitespace becomes empty.
     */
    private fun text(id: Int) = findViewById<EditText>(id).text.trim().toString()

    private fun register() {
        val fullName = text(R.id.edtFullName)
        val email = text(R.id.edtEmail)
        val phoneNumber = text(R.id.edtPhoneNumber)
        val memberCode = text(R.id.edtMemberCode)
        val userName = text(R.id.edtUserName)
        val password = text(R.id.edtPassword)
        // The local checks run before the connection check, so a form error is reported even when
        // offline.
        if (isError(fullName, email, phoneNumber, userName, password)) return
        if (!Util.isOnline(this)) {
            Util.showShortToast(this, resources.getString(R.string.no_internet_connection))
            return
        }
        showLoading()
        // memberCode is sent even when it is empty, because isError does not check it.
        ApiUtils.getAPIService()?.register(Util.md5(Const.KEY_MD5_DEFAULT), email, fullName, phoneNumber,
            memberCode, userName, password, Util.getDeviceId(this))
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ response ->
                hideLoading()
                if (response != null && response.status == 1) {
                    // Uses the login screen's store step, so the saved member, the lock list and
                    // the logged flag match those of a normal login.
                    LoginActivity.saveLogin(this, response.data?.userInfo, response.data?.listDataLock)
                    Util.showShortToast(this, resources.getString(R.string.register_success))
                    finishActivityUpToDown()
                } else {
                    Util.showShortToast(this, response?.message.toString())
                }
            }, {
                hideLoading()
                Util.showShortToast(this, it.message.toString())
            })
    }

    /**
     * The first broken rule shows its toast: a field empty, full name under 6 characters, e-mail
     * format, password under 6 characters.
     */
    private fun isError(fullName: String, email: String, phoneNumber: String, userName: String, password: String): Boolean {
        // Example: fullName "Ann" with a valid e-mail and password "abc" stops at
        // full_name_short_error, and the password rule is never reached.
        val error = when {
            fullName.isEmpty() || email.isEmpty() || phoneNumber.isEmpty() || userName.isEmpty() || password.isEmpty() ->
                R.string.empty_error
            fullName.length < 6 -> R.string.full_name_short_error
            !Util.isValidEmail(email) -> R.string.email_error
            password.length < 6 -> R.string.password_short_error
            else -> return false
        }
        Util.showShortToast(this, resources.getString(error))
        // Returning true tells register to stop before any network check.
        return true
    }
}
