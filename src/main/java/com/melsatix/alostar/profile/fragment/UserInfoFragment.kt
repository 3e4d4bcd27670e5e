/*
 * Shows the profile held by the host ProfileActivity: name, phone number, end time and a
 * horizontal list of purchased courses. Data arrives as sticky String events on the default
 * EventBus, registered in onStart and dropped in onStop. UPDATE_PROFILE refills everything from
 * the host's profileData, while UPDATE_USER_INFO rewrites only the name, from SharePrefUtil. The
 * inflated layout is kept in v and reused, so first-load setup runs once per fragment instance.
 * Taps on the password and name rows open other activities, guarded by isClicked until the
 * fragment resumes.
 */
package com.melsatix.alostar.profile.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsatix.alostar.R
import com.melsatix.alostar.base.BaseFragment
import com.melsatix.alostar.constant.Const
import com.melsatix.alostar.profile.activity.ChangePasswordActivity
import com.melsatix.alostar.profile.activity.ChangeUserInfoActivity
import com.melsatix.alostar.profile.activity.ProfileActivity
import com.melsatix.alostar.profile.adapter.CourseAdapter
import com.melsatix.alostar.profile.model.ProfileData
import com.melsatix.alostar.utils.SharePrefUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserInfoFragment : BaseFragment(), View.OnClickListener {

    fun newInstance(): UserInfoFragment {
        return UserInfoFragment()
    }

    /**
     * Set in onAttach; the host must be a ProfileActivity, since the cast throws for any other
     * activity.
     */
    private var main: ProfileActivity? = null
    /**
     * Root view, inflated once and returned again on later onCreateView calls.
     */
    private var v: View? = null
    /**
     * True only between the first inflation and the next onViewCreated, so the default selection
     * is applied once.
     */
    private var isFirstLoad = false
    /**
     * Blocks a second launch from a quick double tap; onResume resets it when the user comes back.
     */
    private var isClicked = false

    private var courseAdapter: CourseAdapter? = null
    private var profileData: ProfileData? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        main = activity as ProfileActivity?
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (v == null) {
            v = inflater.inflate(R.layout.fragment_user_info, container, false)
            isFirstLoad = true
        }

        return v
    }

    override fun onStart() {
        super.onStart()
        // Because the subscriber is sticky, registering here delivers the last posted event at
        // once; the view already exists by onStart, so requireView in onEvent succeeds.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (isFirstLoad) {
            requireView().findViewById<LinearLayout>(R.id.lnPurchased).isSelected = true
            requireView().findViewById<View>(R.id.vPurchased).visibility = View.VISIBLE
            isFirstLoad = false
        }

        requireView().findViewById<LinearLayout>(R.id.lnPurchased).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvChangePassword).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvEditName).setOnClickListener(this)
    }

    private fun initData() {
        // Reads whatever the host holds when the event arrives; if profileData or userInfo is
        // null, the chains below set null text, which TextView shows as empty.
        profileData = main?.profileData

        requireView().findViewById<TextView>(R.id.tvName).text = profileData?.userInfo?.fullName
        requireView().findViewById<TextView>(R.id.tvPhoneNumber).text = profileData?.userInfo?.phoneNumber
        requireView().findViewById<TextView>(R.id.tvExpirationDate).text = profileData?.userInfo?.endTime

        courseAdapter = CourseAdapter(requireContext(), profileData?.arrPurchasedCourse)
        // A new adapter and layout manager are built on every UPDATE_PROFILE event.
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rcvCourse).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.rcvCourse).adapter = courseAdapter
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.tvChangePassword -> if (!isClicked) {
                isClicked = true
                main?.startActivity(ChangePasswordActivity::class.java)
            }
            R.id.tvEditName -> if (!isClicked) {
                isClicked = true
                main?.startActivity(ChangeUserInfoActivity::class.java)
            }
            else -> {
            }
        }
    }

    override fun onResume() {
        super.onResume()
        isClicked = false
    }

    /**
     * Events are plain Strings; any value other than the two constants is ignored. MAIN delivers
     * on the UI thread, which the view updates need.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(eventName: String) {
        if (eventName == Const.UPDATE_PROFILE) {
            initData()
        } else if (eventName == Const.UPDATE_USER_INFO) {
            val prefUtil = SharePrefUtil(requireContext())
            val userInfo = prefUtil.getUserInfo()
            requireView().findViewById<TextView>(R.id.tvName).text = userInfo?.fullName
        }
    }
}
