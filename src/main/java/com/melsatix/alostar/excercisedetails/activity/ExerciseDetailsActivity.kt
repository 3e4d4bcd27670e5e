/*
 * Shows one exercise screen. onCreate hides the system bars, reads the exercise type and the
 * serialized exercise from the intent's bundle, and then puts the fragment for that type into the
 * container. Fragments get the exercise back through getData. While the screen is in the
 * foreground, onResume keeps background music stopped, and onDestroy releases the shared video and
 * audio players.
 */
package com.melsatix.alostar.excercisedetails.activity

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.melsatix.alostar.R
import com.melsatix.alostar.base.BaseActivity
import com.melsatix.alostar.base.BaseFragment
import com.melsatix.alostar.constant.Const
import com.melsatix.alostar.excercisedetails.fragment.Type13Fragment
import com.melsatix.alostar.excercisedetails.fragment.Type1Fragment
import com.melsatix.alostar.listexcercise.model.ListExerciseData
import com.melsatix.alostar.utils.ExoPlayerAudioHandler
import com.melsatix.alostar.utils.ExoPlayerVideoHandler
import com.melsatix.alostar.utils.Util

class ExerciseDetailsActivity : BaseActivity(), View.OnClickListener {

    private var data: ListExerciseData? = null
    /**
     * This is 0 when the bundle lacks the key and null when there is no bundle. Only 1 and 13 show
     * a fragment; any other value leaves the container empty.
     */
    private var cType : Int? = null

    private var type1Fragment: Type1Fragment? = null
    private var type13Fragment: Type13Fragment? = null

    private var currentFragment: BaseFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideSystemBars()
        setContentView(R.layout.activity_exercise_details)
        intent.getBundleExtra(Const.INTENT_BUNDLE_EXTRA).apply {
            cType = this?.getInt(Const.INTENT_CTYPE, 0)
            data = this?.getSerializable(Const.INTENT_EXERCISE_DATA) as ListExerciseData?
        }
        initUI()
        initTypeFragment()
    }

    private fun initUI() {
        findViewById<ImageView>(R.id.imgBack).setOnClickListener(this)
    }

    private fun hideSystemBars() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        findViewById<ConstraintLayout>(R.id.mainContainer).let { view ->
            WindowInsetsControllerCompat(window, view).let { controller ->
                controller.hide(WindowInsetsCompat.Type.systemBars())
                // Hidden bars come back for a moment when the user swipes from a screen edge, then
                // hide again.
                controller.systemBarsBehavior =
                    WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        }
    }

    /**
     * Throws if the bundle carried no exercise, so fragments must call this only for screens
     * opened with data.
     */
    fun getData() = data!!

    private fun initTypeFragment(){
        when(cType){
            13 -> {
                type13Fragment = Type13Fragment().newInstance()
                displayFragment(type13Fragment!!)
                currentFragment = type13Fragment
            }
            1 -> {
                type1Fragment = Type1Fragment().newInstance()
                displayFragment(type1Fragment!!)
                currentFragment = type1Fragment
            }
        }
    }

    private fun displayFragment(fragment: Fragment) {
        val fragmentManager: FragmentManager = supportFragmentManager
        val transaction: FragmentTransaction = fragmentManager.beginTransaction()
        transaction.replace(R.id.frContainer, fragment)
        // On API 23 and lower, transactions already queued run first and this one is committed
        // after them. Both branches commit without waiting, so the fragment is not attached when
        // this returns.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            transaction.commit()
        } else {
            fragmentManager.executePendingTransactions()
            transaction.commit()
        }

    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so music started elsewhere stays off while an
        // exercise is shown.
        stopBackgroundMusic()
    }

    override fun onDestroy() {
        super.onDestroy()
        // If a handler's getInstance gives null, that release is skipped.
        ExoPlayerVideoHandler.getInstance()?.releasePlayer()
        ExoPlayerAudioHandler.getInstance()?.releasePlayer()
    }

    override fun onClick(v: View?) {
        Util.playAudioClick(this)
        // The click sound plays for any view, but only the back image finishes the screen. A null
        // view throws.
        when(v!!.id){
            R.id.imgBack -> finish()
        }
    }
}
