/*
 * Tests the profile screen and its two edit popups against StubServer. profileScreen logs in when
 * needed, opens the profile from MainActivity's profile button and returns the controller once the
 * name and the two-week list are filled, so a test can drive the profile's lifecycle; profile()
 * returns only the activity. The tests check the member data shown, the avatar change request, the
 * order of the password and user-info checks, server messages shown as toasts, and what logging
 * out leaves in the stored lock lists.
 */
package com.melsatix.alostar.profile

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsatix.alostar.AppTest
import com.melsatix.alostar.R
import com.melsatix.alostar.constant.Const
import com.melsatix.alostar.home.activity.MainActivity
import com.melsatix.alostar.home.model.UserInfo
import com.melsatix.alostar.host.AppHost
import com.melsatix.alostar.profile.activity.ChangePasswordActivity
import com.melsatix.alostar.profile.activity.ChangeUserInfoActivity
import com.melsatix.alostar.profile.activity.ProfileActivity
import com.melsatix.alostar.stubs.server.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.android.controller.ActivityController

class ProfileTest : AppTest() {
    private fun ProfileActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Returns 0 while the list has no adapter, so a polled condition can run before the list is
     * set.
     */
    private fun ProfileActivity.count(id: Int) = findViewById<RecyclerView>(id).adapter?.itemCount ?: 0

    /** Logs in unless logged in, then opens the profile from home, as a member would. */
    private fun profileScreen(): ActivityController<ProfileActivity> {
        // Logs in only when needed, so a test that already logged in, as
        // profileShowsMemberCoursesAndAchievements does, keeps its session.
        if (!prefs.isLogged) login()
        val home = launch(MainActivity::class.java)
        home.click(R.id.btnProfile)
        val screen = AppHost.follow(home, ProfileActivity::class.java)
        val profile = screen.get()
        // The name and the two-week list are awaited together, so every test starts with both
        // parts of the profile shown.
        await("the profile") { profile.text(R.id.tvName).isNotEmpty() && profile.count(R.id.rcvTime2Week) > 0 }
        return screen
    }

    private fun profile() = profileScreen().get()

    @Test
    fun profileShowsMemberCoursesAndAchievements() {
        // The code is registered before login and activated after it; the profile is then expected
        // to show its expiry date and two courses.
        StubServer.addCode("TRONBO", listOf("cate_11=0"), listOf(1, 2), "31/12/2027")
        login()
        activate("TRONBO")
        val profile = profile()
        assertEquals("Nguyễn Minh An", profile.text(R.id.tvName))
        assertEquals("0912345678", profile.text(R.id.tvPhoneNumber))
        assertEquals("31/12/2027", profile.text(R.id.tvExpirationDate))
        assertEquals(2, profile.count(R.id.rcvCourse))
        assertEquals("avatars/cat.png", profile.profileData!!.userInfo!!.avatar)
        assertEquals("Xếp hạng: 3", profile.text(R.id.tvRank))
        assertEquals("Thành tích: 120 điểm", profile.text(R.id.tvTotalPoint))
        assertEquals(14, profile.count(R.id.rcvTime2Week))
    }

    @Test
    fun unknownMemberShowsTheServersMessage() {
        // Member id 99 is written into prefs with no login; the server's not-found message is
        // expected as a toast and profileData stays null.
        prefs.saveUserInfo(UserInfo().apply { id = 99 })
        prefs.isLogged = true
        val profile = launch(ProfileActivity::class.java)
        await("the answer") { toast() == "Không tìm thấy tài khoản" }
        assertNull(profile.profileData)
    }

    @Test
    fun avatarChange() {
        val profile = profile()
        profile.click(R.id.imgAvatar)
        // Picking the second avatar in the dialog sends a request; the test waits until prefs
        // holds the new path.
        dialog()!!.findViewById<RecyclerView>(R.id.rcvAvatar).clickItem(1)
        await("the new avatar") { prefs.getUserInfo()!!.avatar == "avatars/dog.png" }
        // The request body is form-encoded, so the slash in the path shows as %2F.
        assertTrue(StubServer.requests.last().body.readUtf8().contains("imageFile=avatars%2Fdog.png"))
        assertEquals("avatars/dog.png", profile.profileData!!.userInfo!!.avatar)
    }

    @Test
    fun passwordChange() {
        val profile = profile()
        profile.click(R.id.tvChangePassword)
        val popup = AppHost.follow(profile, ChangePasswordActivity::class.java).get()
        popup.type(R.id.edtOldPassword, "123456")
        popup.type(R.id.edtNewPassword, "654321")
        popup.type(R.id.edtReNewPassword, "654321")
        popup.click(R.id.btnChange)
        // Success finishes the popup and shows the success toast; a later login with the new
        // password is expected to return a screen that finishes.
        await("the change") { popup.isFinishing }
        assertEquals(string(R.string.change_password_success), toast())
        assertTrue(login(password = "654321").isFinishing)
    }

    @Test
    fun passwordRulesInOrder() {
        val popup = launch(ChangePasswordActivity::class.java)
        fun attempt(old: String, new: String, again: String): String? {
            popup.type(R.id.edtOldPassword, old)
            popup.type(R.id.edtNewPassword, new)
            popup.type(R.id.edtReNewPassword, again)
            popup.click(R.id.btnChange)
            return toast()
        }
        // The checks run in a fixed order, each input failing only the one under test: an empty
        // confirmation gives empty_error though the five-character new password is also short.
        assertEquals(string(R.string.empty_error), attempt("123456", "abc12", ""))
        // Five characters trip the length rule before the mismatch between the two new passwords
        // is checked.
        assertEquals(string(R.string.password_short_error), attempt("123456", "abc12", "abc13"))
        // Old and new being the same is reported before the differing confirmation.
        assertEquals(string(R.string.old_new_password_the_same), attempt("123456", "123456", "1234567"))
        assertEquals(string(R.string.password_not_match), attempt("123456", "654321", "654320"))
        // Valid input with no one logged in stops at login_required.
        assertEquals(string(R.string.login_required), attempt("123456", "654321", "654321"))
        login()
        // After login, a wrong old password reaches the server; its message is shown and the popup
        // stays open.
        attempt("111111", "654321", "654321")
        await("the answer") { toast() == "Mật khẩu cũ không đúng" }
        assertFalse(popup.isFinishing)
    }

    @Test
    fun userInfoEditShowsAtOnce() {
        val profile = profile()
        profile.click(R.id.tvEditName)
        val popup = AppHost.follow(profile, ChangeUserInfoActivity::class.java).get()
        popup.type(R.id.edtFullName, "Nguyễn Minh Anh")
        popup.click(R.id.btnUpdate)
        await("the update") { popup.isFinishing }
        // The profile shows the new name as soon as the popup finishes, and the stored user info
        // has it too.
        assertEquals("Nguyễn Minh Anh", profile.text(R.id.tvName))
        assertEquals("Nguyễn Minh Anh", prefs.getUserInfo()!!.fullName)
    }

    @Test
    fun userInfoEditReachesTheProfileLeftMeanwhile() {
        val screen = profileScreen()
        val profile = screen.get()
        profile.click(R.id.tvEditName)
        val popup = AppHost.follow(profile, ChangeUserInfoActivity::class.java).get()
        popup.type(R.id.edtFullName, "Nguyễn Minh Anh")
        popup.click(R.id.btnUpdate)
        // The member leaves the app before the answer, and comes back after it.
        screen.pause().stop()
        // The popup finishes while the profile is stopped; after restart and resume the profile
        // must still show the new name.
        await("the update") { popup.isFinishing }
        screen.restart().resume()
        assertEquals("Nguyễn Minh Anh", profile.text(R.id.tvName))
    }

    @Test
    fun userInfoRulesInOrder() {
        val popup = launch(ChangeUserInfoActivity::class.java)
        fun attempt(fullName: String, email: String): String? {
            popup.type(R.id.edtFullName, fullName)
            popup.type(R.id.edtEmail, email)
            // The address is always filled, so only the name and email decide which check fails.
            popup.type(R.id.edtAddress, "Hà Nội")
            popup.click(R.id.btnUpdate)
            return toast()
        }
        // An empty email gives empty_error before the short name "An" is checked; with the email
        // filled, the name length rule comes before the email format.
        assertEquals(string(R.string.empty_error), attempt("An", ""))
        assertEquals(string(R.string.full_name_short_error), attempt("An", "an@"))
        assertEquals(string(R.string.email_error), attempt("Nguyễn An", "an@"))
        // Valid input with no member logged in reaches the server, whose not-found message keeps
        // the popup open.
        attempt("Nguyễn An", "an@example.com")
        await("the answer") { toast() == "Không tìm thấy tài khoản" }
        assertFalse(popup.isFinishing)
    }

    @Test
    fun logoutReturnsToBrowsing() {
        // The lock list is saved under LIST_DATA_LOCK_DEFAULT before login; after logout the same
        // entries are expected under LIST_DATA_LOCK_WHEN_NOT_LOGIN.
        prefs.saveListDataLock(Const.LIST_DATA_LOCK_DEFAULT, listOf("cate_11=1", "cate_12=1"))
        val profile = profile()
        profile.click(R.id.btnLogout)
        await("the log-out") { profile.isFinishing }
        assertFalse(prefs.isLogged)
        assertNull(prefs.getUserInfo())
        assertEquals(listOf("cate_11=1", "cate_12=1"), prefs.getListDataLock(Const.LIST_DATA_LOCK_WHEN_NOT_LOGIN))
    }
}
