// Host part of running the app here: Robolectric stands in for the device. Each run starts as a
// new process would (fresh process lifecycle, startup provider, event bus, image loader), points
// the app at the backend's stand-in (stubs/server) and gives media a length, as the device's
// decoder would.
package com.melsatix.alostar.host

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Looper
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import com.bumptech.glide.Glide
import com.melsatix.alostar.application.AloStarApplication
import com.melsatix.alostar.services.ApiWorker
import com.melsatix.alostar.stubs.server.StubServer
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

object AppHost {
    const val MEDIA_LENGTH_MS = 2000

    fun newProcess() {
        val owner = ProcessLifecycleOwner.get()
        val fields = mapOf("mStartedCounter" to 0, "mResumedCounter" to 0, "mPauseSent" to true,
            "mStopSent" to true, "mRegistry" to LifecycleRegistry(owner))
        fields.forEach { (name, value) -> setField(ProcessLifecycleOwner::class.java, owner, name, value) }
        setField(AppInitializer::class.java, null, "sInstance", null)
        setField(EventBus::class.java, null, "defaultInstance", null)
        Glide.tearDown()
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        // The application registered itself on the lifecycle that was just replaced.
        owner.lifecycle.addObserver(RuntimeEnvironment.getApplication() as AloStarApplication)

        StubServer.reset()
        ApiWorker.getClient(StubServer.url)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(MEDIA_LENGTH_MS, 0) }
    }

    private fun setField(type: Class<*>, target: Any?, name: String, value: Any?) {
        type.getDeclaredField(name).apply { isAccessible = true }.set(target, value)
    }

    /**
     * Lets time pass on the main thread, a frame at a time, until condition holds; background
     * requests answer meanwhile.
     */
    fun waitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            if (condition()) return
            check(System.currentTimeMillis() < end) { "Timed out waiting for $what" }
            Thread.sleep(10)
        }
    }

    /**
     * Opens the screen that activity started last, as the device would; an activity that the
     * manifest keeps out of the history (noHistory) is finished once left.
     */
    fun <T : Activity> follow(activity: Activity, type: Class<T>): ActivityController<T> {
        val intent: Intent = checkNotNull(shadowOf(activity).nextStartedActivity) { "${activity.javaClass.simpleName} opened nothing" }
        check(intent.component?.className == type.name) { "Opened ${intent.component?.className}, not ${type.name}" }
        val opened = Robolectric.buildActivity(type, intent).setup()
        val flags = activity.packageManager.getActivityInfo(activity.componentName, 0).flags
        if (flags and ActivityInfo.FLAG_NO_HISTORY != 0) activity.finish()
        return opened
    }
}
