/*
 * Checks splash start-up. Home must open only once both the intro media has ended and the startup
 * config has arrived, in either order, and only once. A server error offers a retry, and having no
 * network offers an exit. A TestScheduler set as the io scheduler holds the network call until
 * triggerActions, so each test decides which of the two finishes first.
 */
package com.melsatix.alostar.home

import android.content.DialogInterface
import android.content.Context
import android.net.ConnectivityManager
import androidx.appcompat.app.AlertDialog
import com.melsatix.alostar.AppTest
import com.melsatix.alostar.R
import com.melsatix.alostar.home.activity.MainActivity
import com.melsatix.alostar.home.activity.SplashActivity
import com.melsatix.alostar.host.AppHost
import com.melsatix.alostar.stubs.server.StubServer
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class StartTest : AppTest() {
    /**
     * Advances the main looper 100 ms past AppHost.MEDIA_LENGTH_MS, so the end of the intro has
     * been handled.
     */
    private fun endIntro(splash: SplashActivity) =
        shadowOf(splash.mainLooper).idleFor(Duration.ofMillis(AppHost.MEDIA_LENGTH_MS + 100L))

    @Test
    fun introEndsBeforeTheConfigArrives() {
        val io = TestScheduler()
        RxJavaPlugins.setIoSchedulerHandler { io }
        val splash = launch(SplashActivity::class.java)
        endIntro(splash)
        // The intro is over but the config is still held on the TestScheduler, so nothing has
        // started.
        assertNull(shadowOf(splash).peekNextStartedActivity())
        io.triggerActions()
        await("home") { shadowOf(splash).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        // The arriving config also fills the not-logged-in lock list.
        assertTrue(prefs.getListDataLock("LIST_DATA_LOCK_WHEN_NOT_LOGIN")!!.contains("cate_11=1"))
    }

    @Test
    fun configArrivesBeforeTheIntroEnds() {
        val io = TestScheduler()
        RxJavaPlugins.setIoSchedulerHandler { io }
        val splash = launch(SplashActivity::class.java)
        io.triggerActions()
        idle()
        // The config is in, as the saved version shows, but the intro is still running, so home
        // waits.
        assertNull(shadowOf(splash).peekNextStartedActivity())
        assertEquals("1.0", prefs.version)
        endIntro(splash)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        // No second start is queued: home opens once, not once for each half that finished.
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun backOnHomeLeavesTheApp() {
        val splash = launch(SplashActivity::class.java)
        endIntro(splash)
        await("home") { shadowOf(splash).peekNextStartedActivity() != null }
        val home = AppHost.follow(splash, MainActivity::class.java).get()
        // Splash finishes itself when it opens home, so back on home leaves the app.
        assertTrue(splash.isFinishing)
        home.onBackPressedDispatcher.onBackPressed()
        assertTrue(home.isFinishing)
    }

    @Test
    fun serverErrorOffersRetry() {
        // StubServer fails requests while down is set; it is cleared before the retry tap, so the
        // retry saves the config.
        StubServer.down = true
        launch(SplashActivity::class.java)
        await("the error dialog") { dialog() != null }
        val error = dialog() as AlertDialog
        assertEquals(string(R.string.error_get_data), error.findViewById<android.widget.TextView>(android.R.id.message)!!.text)
        StubServer.down = false
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        await("the startup config") { prefs.getListData()!!.isNotEmpty() }
    }

    @Test
    fun offlineOffersExit() {
        // With no active network, Util.isOnline is false, so splash shows the offline alert
        // without requesting; its negative button finishes splash.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        val splash = launch(SplashActivity::class.java)
        val alert = dialog() as AlertDialog
        assertEquals(string(R.string.no_internet_connection), alert.findViewById<android.widget.TextView>(android.R.id.message)!!.text)
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertTrue(splash.isFinishing)
    }
}
