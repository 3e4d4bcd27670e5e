/*
 * Base class for the Robolectric tests, with helpers that drive screens as a user would. launch
 * builds an activity up to the visible state, with an optional bundle under INTENT_BUNDLE_EXTRA.
 * await waits through AppHost.waitUntil for work that finishes off the main thread, while idle
 * only drains the main looper. login and activate combine these helpers into the sign-in and
 * code-activation flows that other tests start from.
 */
package com.melsatix.alostar

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsatix.alostar.constant.Const
import com.melsatix.alostar.home.activity.ActiveCodeActivity
import com.melsatix.alostar.home.activity.LoginActivity
import com.melsatix.alostar.home.activity.MainActivity
import com.melsatix.alostar.host.AppHost
import com.melsatix.alostar.utils.SharePrefUtil
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Each test starts as a new process of the app, against a freshly seeded backend stand-in. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app get() = RuntimeEnvironment.getApplication()
    /**
     * Builds a new SharePrefUtil on every read, so assertions see what the app last saved.
     */
    val prefs get() = SharePrefUtil(app)

    @Before
    fun newProcess() = AppHost.newProcess()

    /**
     * Tests that install a TestScheduler as the io scheduler rely on this to restore the default
     * afterwards.
     */
    @After
    fun resetRx() = RxJavaPlugins.reset()

    /**
     * setup() runs create, start, post-create, resume and visible; a null bundle still puts the
     * extra, with a null value.
     */
    fun <T : Activity> launch(type: Class<T>, bundle: Bundle? = null): T =
        Robolectric.buildActivity(type, Intent(app, type).putExtra(Const.INTENT_BUNDLE_EXTRA, bundle)).setup().get()

    fun await(what: String, condition: () -> Boolean) = AppHost.waitUntil(what, condition)

    fun idle() = shadowOf(app.mainLooper).idle()

    fun string(id: Int): String = app.getString(id)

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()

    fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    fun RecyclerView.clickItem(position: Int) {
        // Scrolling does not lay the row out at once, so the helper waits until a holder exists
        // for the position before clicking.
        scrollToPosition(position)
        await("item $position") { findViewHolderForAdapterPosition(position) != null }
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** Logs in through the login screen, as a member would. */
    fun login(userName: String = "minh", password: String = "123456"): LoginActivity {
        val login = launch(LoginActivity::class.java)
        login.type(R.id.edtUserName, userName)
        login.type(R.id.edtPassword, password)
        // The count taken before the click lets the wait also end on a new refusal toast; an older
        // toast cannot end it.
        val toasts = ShadowToast.shownToastCount()
        login.click(R.id.btnLogin)
        // Returns in both cases; callers check toast() or isFinishing to tell which one happened.
        await("the login answer") { login.isFinishing || ShadowToast.shownToastCount() > toasts }
        return login
    }

    /** Enters a member code on the popup that home opens, and accepts the server's answer. */
    fun activate(code: String): ActiveCodeActivity {
        val home = launch(MainActivity::class.java)
        home.click(R.id.btnActiveCode)
        val popup = AppHost.follow(home, ActiveCodeActivity::class.java).get()
        popup.type(R.id.edtInputCode, code)
        popup.click(R.id.btnActive)
        // Only the success title ends the wait; any other answer leaves it waiting.
        await("the answer") { dialog()?.findViewById<TextView>(R.id.tvTitle)?.text == string(R.string.active_sucess) }
        // Tapping OK accepts the answer; callers then expect the popup to be finishing.
        dialog()!!.findViewById<View>(R.id.btnOk).performClick()
        return popup
    }
}
