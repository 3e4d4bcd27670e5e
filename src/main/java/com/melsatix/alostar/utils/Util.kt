/*
 * Stateless helpers that the screens call directly. playAudioClick reads SharePrefUtil afresh on
 * every call. loadImageJson builds its URL the same way the adapters do, by adding a trimmed name
 * to ApiUtils.BASE_URL_AUDIO.
 */
package com.melsatix.alostar.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.provider.Settings
import android.util.Patterns
import android.widget.Toast
import com.airbnb.lottie.LottieAnimationView
import com.melsatix.alostar.R
import com.melsatix.alostar.services.ApiUtils
import java.security.MessageDigest

object Util {
    fun isOnline(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, activeNetworkInfo is null and the comparison with true yields
        // false.
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }

    fun showShortToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Lowercase hex of the MD5 of the UTF-8 bytes, e.g. "123456" gives e10adc3949ba59abbe56e057f20f883e.
     */
    fun md5(text: String): String {
        return MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
    }

    /**
     * Silent while the user has turned sound off. Each player releases itself when the click ends.
     */
    fun playAudioClick(context: Context) {
        // A new SharePrefUtil is made on each call, so the current setting is read every time.
        if (SharePrefUtil(context).isSoundOff) return
        // MediaPlayer.create returns null when the sound cannot be prepared, and the safe call
        // then skips playback.
        MediaPlayer.create(context, R.raw.click)?.apply {
            setOnCompletionListener { it.release() }
            start()
        }
    }

    fun loadImageJson(context: Context, lottieAnimationView: LottieAnimationView, fileName: String?) {
        lottieAnimationView.setAnimationFromUrl(ApiUtils.BASE_URL_AUDIO + fileName?.trim())
    }

    fun getPx(dp: Int): Int {
        // The result is truncated, e.g. 10 dp at density 2.75 gives 27.5 and returns 27 px.
        return (dp * Resources.getSystem().displayMetrics.density).toInt()
    }

    fun getVersionApp(context: Context): String {
        // A null versionName gives an empty string.
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }

    fun isValidEmail(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String {
        // Returns ANDROID_ID, or an empty string if the system returns null; logout sends this
        // value with its request.
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }
}
