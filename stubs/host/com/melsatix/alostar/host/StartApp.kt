// Starts the app under Robolectric, standing in for the device: from SplashActivity as the
// launcher opens it, against the backend's stand-in, until home; then prints what home shows.
// Run: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
package com.melsatix.alostar.host

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsatix.alostar.R
import com.melsatix.alostar.constant.Const
import com.melsatix.alostar.home.activity.MainActivity
import com.melsatix.alostar.home.activity.SplashActivity
import com.melsatix.alostar.stubs.server.StubServer
import com.melsatix.alostar.utils.SharePrefUtil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        AppHost.newProcess()
        println("Backend stand-in at ${StubServer.url}")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        println("SplashActivity: playing the intro, fetching the startup config")
        shadowOf(splash.mainLooper).idleFor(Duration.ofMillis(AppHost.MEDIA_LENGTH_MS + 100L))
        AppHost.waitUntil("home") { shadowOf(splash).peekNextStartedActivity() != null }
        val home = AppHost.follow(splash, MainActivity::class.java).get()
        val subjects = home.findViewById<RecyclerView>(R.id.rcvMainCategory)
        AppHost.waitUntil("the subjects") { (subjects.adapter?.itemCount ?: 0) > 0 }
        println("MainActivity shows:")
        printTexts(home.window.decorView)
        println("  sound: ${if (home.findViewById<View>(R.id.imgSound).isSelected) "off" else "on"}")
        println("  subjects (${subjects.adapter!!.itemCount} cards):")
        SharePrefUtil(home).getListMainCategory()!!.forEach { println("    - ${it.name} (cType ${it.cType}, picture ${it.imageFile})") }
        println("  category locks (1 = locked, free lessons open): ${SharePrefUtil(home).getListDataLock(Const.LIST_DATA_LOCK_WHEN_NOT_LOGIN)}")
    }

    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("  ${view.javaClass.simpleName}: ${view.text}")
        if (view is ViewGroup && view !is RecyclerView) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
