/*
 * Covers the account flows end to end against StubServer: login, registration, member-code
 * activation and the refusals of each. Most tests use the real screens through the AppTest
 * helpers. They then check the state the rest of the app reads: the logged flag and user in
 * SharePrefUtil, and the lock state from DataManager.
 */
package com.melsatix.alostar.home

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsatix.alostar.AppTest
import com.melsatix.alostar.R
import com.melsatix.alostar.constant.Const
import com.melsatix.alostar.home.activity.ActiveCodeActivity
import com.melsatix.alostar.home.activity.LoginActivity
import com.melsatix.alostar.home.activity.MainActivity
import com.melsatix.alostar.home.activity.RegisterActivity
import com.melsatix.alostar.host.AppHost
import com.melsatix.alostar.listlesson.activity.ListLessonActivity
import com.melsatix.alostar.listlesson.holder.ListLessonHolder
import com.melsatix.alostar.stubs.server.StubServer
import com.melsatix.alostar.utils.DataManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class AccountTest : AppTest() {
    private fun Button.label() = text.toString()

    @Test
    fun memberCodeOpensItsLessons() {
        login()
        // Login alone leaves category 13 locked; the code must be known to StubServer before
        // activate sends it.
        assertTrue(DataManager().isLock(app, 13))
        StubServer.addCode("HINHHOC", listOf("cate_11=1", "cate_12=1", "cate_13=0"), listOf(1), "31/12/2027")
        assertTrue(activate("HINHHOC").isFinishing)
        // Activating HINHHOC must unlock category 13.
        assertFalse(DataManager().isLock(app, 13))

        val lessons = launch(ListLessonActivity::class.java, Bundle().apply { putInt(Const.INTENT_CATEGORY_ID, 13) })
        val rcvLesson = lessons.findViewById<RecyclerView>(R.id.rcvLesson)
        await("the lessons") { rcvLesson.findViewHolderForAdapterPosition(1) != null }
        // Row 1 of the lesson list for category 13 must have its lock icon gone, so the unlock
        // reaches the lesson screen.
        assertEquals(View.GONE, (rcvLesson.findViewHolderForAdapterPosition(1) as ListLessonHolder).imgLock.visibility)
    }

    @Test
    fun loginFromHome() {
        // Built through the controller instead of launch so that home can be paused and resumed
        // later.
        val home = Robolectric.buildActivity(MainActivity::class.java).setup()
        home.get().click(R.id.btnProfile)
        val popup = AppHost.follow(home.get(), LoginActivity::class.java).get()
        popup.type(R.id.edtUserName, "minh")
        popup.type(R.id.edtPassword, "123456")
        popup.click(R.id.btnLogin)
        await("the login") { popup.isFinishing }
        // A successful login must save the logged flag, the user with id 1 and the member's lock
        // list from the server.
        assertTrue(prefs.isLogged)
        assertEquals(1, prefs.getUserInfo()!!.id)
        assertTrue(prefs.getListDataLock(Const.LIST_DATA_LOCK)!!.contains("cate_12=1"))
        // After a pause and resume, the test expects the profile button to read as the account
        // button.
        home.pause().resume()
        assertEquals(string(R.string.account), home.get().findViewById<Button>(R.id.btnProfile).label())
    }

    @Test
    fun registerLogsTheNewMemberIn() {
        // The code must exist before the form is sent, because registration submits it; afterwards
        // category 22 must be unlocked.
        StubServer.addCode("TIENGANH", listOf("cate_21=0", "cate_22=0"), listOf(2), "30/06/2027")
        val login = launch(LoginActivity::class.java)
        login.click(R.id.tvRegister)
        val popup = AppHost.follow(login, RegisterActivity::class.java).get()
        popup.type(R.id.edtFullName, "Phạm Bảo Ngọc")
        popup.type(R.id.edtEmail, "ngoc@example.com")
        popup.type(R.id.edtPhoneNumber, "0987654321")
        popup.type(R.id.edtUserName, "ngoc")
        popup.type(R.id.edtPassword, "ngoc2026")
        popup.type(R.id.edtMemberCode, "TIENGANH")
        popup.click(R.id.btnRegister)
        await("the registration") { popup.isFinishing }
        assertEquals(string(R.string.register_success), toast())
        // Registration also logs the new member in: the flag is set and the saved user name is the
        // one typed.
        assertTrue(prefs.isLogged)
        assertEquals("ngoc", prefs.getUserInfo()!!.userName)
        assertFalse(DataManager().isLock(app, 22))
    }

    @Test
    fun registerRulesInOrder() {
        val popup = launch(RegisterActivity::class.java)
        // Retypes every field on each attempt and returns the latest toast.
        fun attempt(fullName: String, email: String, userName: String, password: String): String? {
            popup.type(R.id.edtFullName, fullName)
            popup.type(R.id.edtEmail, email)
            popup.type(R.id.edtPhoneNumber, "0987654321")
            popup.type(R.id.edtUserName, userName)
            popup.type(R.id.edtPassword, password)
            popup.click(R.id.btnRegister)
            return toast()
        }
        // When several rules fail at once, these lines fix which is reported first: an empty
        // field, then a short full name, then a bad email, then a short password.
        assertEquals(string(R.string.empty_error), attempt("Phạm Bảo Ngọc", "", "ngoc", "123"))
        assertEquals(string(R.string.full_name_short_error), attempt("Ngọc", "ngoc@", "ngoc", "123"))
        assertEquals(string(R.string.email_error), attempt("Phạm Bảo Ngọc", "ngoc@", "ngoc", "123"))
        assertEquals(string(R.string.password_short_error), attempt("Phạm Bảo Ngọc", "ngoc@example.com", "ngoc", "123"))
        // This attempt passes every local rule, so it reaches StubServer, which refuses a user
        // name that is already taken; nothing is saved.
        attempt("Phạm Bảo Ngọc", "ngoc@example.com", "minh", "123456")
        await("the answer") { toast() == "Tên đăng nhập đã tồn tại" }
        assertFalse(prefs.isLogged)
    }

    @Test
    fun refusedLoginAndCodes() {
        // A wrong password comes back as the server's message in a toast and leaves the member
        // logged out.
        assertEquals("Tên đăng nhập hoặc mật khẩu không đúng", login(password = "654321").let { toast() })
        assertFalse(prefs.isLogged)
        val empty = login(password = "")
        // An empty password is refused with the local empty_error text, and the login screen stays
        // open.
        assertEquals(string(R.string.empty_error), toast())
        assertFalse(empty.isFinishing)

        val popup = launch(ActiveCodeActivity::class.java)
        popup.click(R.id.btnActive)
        // An empty code is refused locally; an unknown code goes to the server, and the popup
        // stays open after its refusal.
        assertEquals(string(R.string.empty_error), toast())
        popup.type(R.id.edtInputCode, "SAIMA")
        popup.click(R.id.btnActive)
        await("the answer") { toast() == "Mã kích hoạt không đúng" }
        assertFalse(popup.isFinishing)
    }
}
