// Stand-in for the Unity engine's host activity (the game engine can't be had here): a plain
// activity whose content is the frame the engine would draw the game into.
package com.company.product

import android.app.Activity
import android.os.Bundle
import android.widget.FrameLayout

open class OverrideUnityActivity : Activity() {
    lateinit var unityFrameLayout: FrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        unityFrameLayout = FrameLayout(this)
        setContentView(unityFrameLayout)
    }
}
