/*
 * Sets up process-wide state at startup: it stores the single Application instance, installs a
 * ViewPump font interceptor so inflated views get a default font, and builds the background-music
 * service intent. It then observes the whole process lifecycle. The service starts when the app
 * comes to the foreground, unless sound is off, and stops when the app goes to the background.
 */
package com.melsatix.alostar.application

import android.app.Application
import android.content.Intent

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import com.melsatix.alostar.R
import com.melsatix.alostar.utils.BackgroundSoundService
import com.melsatix.alostar.utils.SharePrefUtil

import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump

class AloStarApplication : Application() , DefaultLifecycleObserver {

    companion object {
        lateinit var instance: AloStarApplication
            private set

    }

    override fun onCreate() {
        super<Application>.onCreate()
        // BaseActivity.onCreate reads this lateinit property, and reading it before this
        // assignment throws UninitializedPropertyAccessException.
        instance = this
        ViewPump.init(
            ViewPump.builder()
                .addInterceptor(CalligraphyInterceptor(
                    CalligraphyConfig.Builder()
                        .setDefaultFontPath("fonts/Volte_Rounded_Medium.ttf")
                        .setFontAttrId(R.attr.fontPath)
                        .build()))
                .build())

        // BaseActivity copies this same Intent, so activities start and stop the same service the
        // process observer controls.
        intentBackgroundMusic = Intent(applicationContext, BackgroundSoundService::class.java)

        // Play background music only while the app process is in the foreground
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)

        // The sound setting is read again on every return to the foreground, so a change takes
        // effect the next time the app comes back.
        if(!SharePrefUtil(this).isSoundOff){
            startService(intentBackgroundMusic)
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)

        // The service is stopped whatever the sound setting is.
        stopService(intentBackgroundMusic)
    }

    var intentBackgroundMusic : Intent? = null
}
