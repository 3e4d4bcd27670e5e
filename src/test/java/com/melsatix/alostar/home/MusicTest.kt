/*
 * Checks the background music. BackgroundSoundService must play while a screen is in the
 * foreground, stop once it leaves, and play again when restarted with a null intent. It must also
 * follow the sound switch on home. startedService and stoppedService each pop the next start or
 * stop intent Robolectric recorded for the application, so every call consumes one entry.
 */
package com.melsatix.alostar.home

import android.app.Service
import android.view.View
import com.melsatix.alostar.AppTest
import com.melsatix.alostar.R
import com.melsatix.alostar.home.activity.MainActivity
import com.melsatix.alostar.utils.BackgroundSoundService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class MusicTest : AppTest() {
    private fun startedService() = shadowOf(app).nextStartedService?.component?.className

    private fun stoppedService() = shadowOf(app).nextStoppedService?.component?.className

    @Test
    fun musicPlaysInTheForegroundOnly() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(BackgroundSoundService::class.java.name, startedService())
        // Robolectric does not run a started service by itself, so the test builds and starts one
        // to check its player.
        val service = Robolectric.buildService(BackgroundSoundService::class.java).create().startCommand(0, 1).get()
        assertTrue(service.mediaPlayer!!.isPlaying)

        home.pause().stop()
        // The stop is checked only after the main looper advances a second; it is not expected
        // right at stop.
        shadowOf(app.mainLooper).idleFor(Duration.ofSeconds(1))
        assertEquals(BackgroundSoundService::class.java.name, stoppedService())
    }

    @Test
    fun musicComesBackWhenTheSystemRestartsTheService() {
        val service: Service = Robolectric.buildService(BackgroundSoundService::class.java).create().get()
        // The system starts a sticky service it killed again with no intent.
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 1))
        assertTrue((service as BackgroundSoundService).mediaPlayer!!.isPlaying)
    }

    @Test
    fun soundSwitchOnHome() {
        prefs.isSoundOff = true
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // With sound off, home starts no service and shows the switch as selected.
        assertNull(startedService())
        val sound = home.findViewById<View>(R.id.imgSound)
        assertTrue(sound.isSelected)

        // Each tap flips the saved flag and starts or stops the service to match.
        sound.performClick()
        assertFalse(prefs.isSoundOff)
        assertEquals(BackgroundSoundService::class.java.name, startedService())
        sound.performClick()
        assertTrue(prefs.isSoundOff)
        assertEquals(BackgroundSoundService::class.java.name, stoppedService())
    }
}
