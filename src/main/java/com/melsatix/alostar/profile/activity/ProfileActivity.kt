/*
 * Shows the logged-in member's profile screen and drives four calls to the API service: profile,
 * achievements, avatar change and logout. onCreate wires the click targets and puts
 * UserInfoFragment in the container. Only when online does it start the profile and achievement
 * requests, which run side by side. Every request subscribes on the io scheduler and delivers on
 * the main thread, where a status of 1 counts as success and anything else shows the server
 * message as a toast. The profile response is kept in profileData, which chooseAvatar needs later
 * for its list. Avatar changes are written both to profileData and to the user info saved in
 * SharePrefUtil.
 */
package com.melsatix.alostar.profile.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.melsatix.alostar.R
import com.melsatix.alostar.base.BaseActivity
import com.melsatix.alostar.constant.Const
import com.melsatix.alostar.interfaces.ItemClickListener
import com.melsatix.alostar.profile.adapter.Time2WeekAdapter
import com.melsatix.alostar.profile.fragment.UserInfoFragment
import com.melsatix.alostar.profile.model.ProfileData
import com.melsatix.alostar.services.ApiUtils
import com.melsatix.alostar.utils.DialogUtils
import com.melsatix.alostar.utils.SharePrefUtil
import com.melsatix.alostar.utils.Util
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * The logged-in member: avatar, achievements and log-out here, the details in UserInfoFragment,
 * which reads profileData when the sticky "UPDATE_PROFILE" arrives.
 */
class ProfileActivity : BaseActivity(), View.OnClickListener {

    /**
     * Null until getProfile succeeds; while it is null, tapping the avatar does nothing because
     * chooseAvatar returns early.
     */
    var profileData: ProfileData? = null

    private var sharePrefUtil: SharePrefUtil? = null
    /**
     * Computed once per activity and sent unchanged as the first argument of every request in this
     * class.
     */
    private val token = Util.md5(Const.KEY_MD5_DEFAULT)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        sharePrefUtil = SharePrefUtil(this)
        findViewById<ImageView>(R.id.imgBack).setOnClickListener(this)
        findViewById<ImageView>(R.id.imgAvatar).setOnClickListener(this)
        findViewById<Button>(R.id.btnLogout).setOnClickListener(this)
        findViewById<RecyclerView>(R.id.rcvTime2Week).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // The event posted in getProfile is sticky, so EventBus keeps it for subscribers that
        // register after it was posted.
        supportFragmentManager.beginTransaction().replace(R.id.frContainer, UserInfoFragment().newInstance()).commit()
        // Offline, neither request is made, so profileData stays null and the avatar chooser
        // cannot open.
        if (Util.isOnline(this)) {
            getProfile()
            getAcademicAchievement()
        } else {
            Util.showShortToast(this, resources.getString(R.string.no_internet_connection))
        }
    }

    /**
     * Falls back to 0 when there is no saved user, so requests are still sent, with id 0.
     */
    private fun userId() = sharePrefUtil?.getUserInfo()?.id ?: 0

    private fun getProfile() {
        // Only getProfile and logout show the loading indicator, and each hides it on both the
        // success and the error path.
        showLoading()
        ApiUtils.getAPIService()?.getProfile(token, userId())
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ response ->
                hideLoading()
                // The same success test is used by all four calls; a null response or any other
                // status toasts the server message instead.
                if (response != null && response.status == 1) {
                    profileData = response.data
                    showAvatar(profileData?.userInfo?.avatar)
                    // Posted only after profileData is assigned, so a subscriber reading
                    // profileData on this event sees the new data.
                    EventBus.getDefault().postSticky(Const.UPDATE_PROFILE)
                } else {
                    Util.showShortToast(this, response?.message.toString())
                }
            }, {
                hideLoading()
                Util.showShortToast(this, it.message.toString())
            })
    }

    private fun getAcademicAchievement() {
        ApiUtils.getAPIService()?.getAcademicAchievement(token, userId())
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ response ->
                if (response != null && response.status == 1) {
                    val data = response.data
                    // A missing rank or total point fills the format with an empty string rather
                    // than hiding the text.
                    findViewById<TextView>(R.id.tvRank).text = resources.getString(R.string.rank, data?.rank?.toString() ?: "")
                    findViewById<TextView>(R.id.tvTotalPoint).text =
                        resources.getString(R.string.total_point, data?.totalPoint?.toString() ?: "")
                    // A new adapter replaces the old one on each answer; a null time2Weeks gives
                    // zero columns because Time2WeekAdapter counts a null list as empty.
                    findViewById<RecyclerView>(R.id.rcvTime2Week).adapter = Time2WeekAdapter(this, data?.time2Weeks)
                } else {
                    Util.showShortToast(this, response?.message.toString())
                }
            }, {
                Util.showShortToast(this, it.message.toString())
            })
    }

    private fun showAvatar(imageUrl: String?) {
        // Image paths are joined to ApiUtils.BASE_URL_AUDIO after trimming whitespace; the
        // adapters build their image URLs the same way.
        Glide.with(this).load(ApiUtils.BASE_URL_AUDIO + imageUrl?.trim()).into(findViewById(R.id.imgAvatar))
    }

    private fun chooseAvatar() {
        // The list is copied into a MutableList for the dialog. The method returns without a
        // dialog when profileData or its list is null.
        val listAvatar = profileData?.listAvatar?.toMutableList() ?: return
        DialogUtils.showDialogChooseAvatar(this, listAvatar, object : ItemClickListener {
            override fun onItemClick(position: Int) {
                // A null imageUrl is sent as an empty string.
                updateAvatar(listAvatar[position].imageUrl ?: "")
            }
        })
    }

    private fun updateAvatar(imageUrl: String) {
        ApiUtils.getAPIService()?.updateAvatar(token, userId(), imageUrl)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ response ->
                if (response != null && response.status == 1) {
                    // On success the new path goes to profileData, then into the saved user info
                    // (read, changed, saved back), then onto the image, so the avatar stays right
                    // after this screen closes.
                    profileData?.userInfo?.avatar = imageUrl
                    val userInfo = sharePrefUtil?.getUserInfo()
                    userInfo?.avatar = imageUrl
                    sharePrefUtil?.saveUserInfo(userInfo)
                    showAvatar(imageUrl)
                } else {
                    Util.showShortToast(this, response?.message.toString())
                }
            }, {
                Util.showShortToast(this, it.message.toString())
            })
    }

    private fun logout() {
        showLoading()
        ApiUtils.getAPIService()?.logout(token, userId(), Util.getDeviceId(this))
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ response ->
                hideLoading()
                if (response != null && response.status == 1) {
                    // Back to the browsing state: the member's data goes, the default locks return.
                    sharePrefUtil?.isLogged = false
                    // With no saved user, userId() returns 0 from here on.
                    sharePrefUtil?.saveUserInfo(null)
                    sharePrefUtil?.saveListDataLock(Const.LIST_DATA_LOCK, null)
                    sharePrefUtil?.saveListDataLock(Const.LIST_DATA_LOCK_WHEN_NOT_LOGIN,
                        sharePrefUtil?.getListDataLock(Const.LIST_DATA_LOCK_DEFAULT))
                    // The screen closes only on success; a refused or failed logout keeps the
                    // member logged in and on this screen.
                    finish()
                } else {
                    Util.showShortToast(this, response?.message.toString())
                }
            }, {
                hideLoading()
                Util.showShortToast(this, it.message.toString())
            })
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, not just the first.
        startBackgroundMusic()
    }

    override fun onClick(v: View?) {
        // The click sound plays before the action, so it also plays when the tap closes the
        // screen.
        Util.playAudioClick(this)
        when (v!!.id) {
            R.id.imgBack -> finish()
            R.id.imgAvatar -> chooseAvatar()
            R.id.btnLogout -> logout()
        }
    }
}
