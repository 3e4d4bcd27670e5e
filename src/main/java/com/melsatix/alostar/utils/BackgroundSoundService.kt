/*
 * Plays a looping background track at 40 percent volume for as long as this started service lives;
 * it cannot be bound.
 */
package com.melsatix.alostar.utils

import android.app.Service
import android.content.Intent
import android.media.MediaPlayer
import android.os.IBinder
import com.melsatix.alostar.R

class BackgroundSoundService : Service() {
    var mediaPlayer: MediaPlayer? = null

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        mediaPlayer = MediaPlayer.create(this, R.raw.background_music)
        mediaPlayer?.isLooping = true
        mediaPlayer?.setVolume(0.4f,0.4f)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        mediaPlayer?.start()
        // START_STICKY asks the system to recreate the service after killing it, which builds a
        // new player and starts the music again.
        return Service.START_STICKY
    }

    override fun onLowMemory() {
    }

    override fun onStart(intent: Intent, startId: Int) {
    }

    /**
     * After release the player can no longer be used.
     */
    override fun onDestroy() {
        mediaPlayer?.stop()
        mediaPlayer?.release()
    }

}
