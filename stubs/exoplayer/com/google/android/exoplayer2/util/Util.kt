// Stand-in for ExoPlayer 2's util.Util (ExoPlayer 2 is not served here): only getUserAgent.
package com.google.android.exoplayer2.util

import android.content.Context
import android.os.Build

object Util {
    @JvmStatic
    fun getUserAgent(context: Context, applicationName: String): String {
        val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        return "$applicationName/$versionName (Linux;Android ${Build.VERSION.RELEASE})"
    }
}
