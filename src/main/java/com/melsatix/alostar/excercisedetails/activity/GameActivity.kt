/*
 * Runs a game inside the Unity player. It reads the game id from the intent's bundle, using 0 when
 * the key is absent. It lays a close button over the Unity frame and sends LoadGame with the id as
 * text to the GameManager object. With no bundle, no game loads and no close button appears.
 */
package com.melsatix.alostar.excercisedetails.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import com.company.product.OverrideUnityActivity
import com.melsatix.alostar.R
import com.melsatix.alostar.constant.Const
import com.unity3d.player.UnityPlayer

class GameActivity : OverrideUnityActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.getBundleExtra(Const.INTENT_BUNDLE_EXTRA)?.apply {
            getInt(Const.INTENT_GAME_ID, 0).let{
                val inflater = LayoutInflater.from(this@GameActivity)
                val view = inflater.inflate(R.layout.layout_close_button, null)
                val imgClose = view.findViewById<ImageView>(R.id.imgClose)
                unityFrameLayout.addView(view)
                UnityPlayer.UnitySendMessage(
                    "GameManager",
                    "LoadGame",
                    it.toString()
                )
                // Closing sends CloseGame before the activity finishes, and the screen then leaves
                // with a slide-down animation.
                imgClose.setOnClickListener {
                    UnityPlayer.UnitySendMessage(
                        "GameManager",
                        "CloseGame",
                        ""
                    )
                    finishAfterTransition()
                    overridePendingTransition(R.anim.nothing, R.anim.bottom_down)
                }
            }
        }

    }
}
