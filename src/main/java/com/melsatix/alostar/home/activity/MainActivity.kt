/*
 * The home screen shows the main subjects in a horizontal list and sends a tapped subject to the
 * math list screen or the general list screen according to its cType. The subject list starts
 * empty. getListMainCategory gives loadVersionedList a cache reader, an API request, the data
 * extractor, a cache writer and a callback. That callback replaces both listMainCategory and the
 * adapter's data, so a click position indexes the same list the adapter shows. The sound and login
 * state live in SharePrefUtil, which onCreate creates before initUI reads it.
 */
package com.melsatix.alostar.home.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsatix.alostar.R
import com.melsatix.alostar.base.BaseActivity
import com.melsatix.alostar.constant.Const
import com.melsatix.alostar.home.adapter.MainCategoryAdapter
import com.melsatix.alostar.home.model.ListCategoryData
import com.melsatix.alostar.interfaces.ItemClickListener
import com.melsatix.alostar.listcategory.activity.ListCategoryActivity
import com.melsatix.alostar.listcategory.activity.ListCategoryMathActivity
import com.melsatix.alostar.profile.activity.ProfileActivity
import com.melsatix.alostar.services.ApiUtils
import com.melsatix.alostar.utils.SharePrefUtil
import com.melsatix.alostar.utils.Util

/**
 * Home: the subjects, the music switch, the member code entry and the account entry.
 */
class MainActivity : BaseActivity(), View.OnClickListener {

    private var listMainCategory: List<ListCategoryData>? = ArrayList()
    private var mainCategoryAdapter: MainCategoryAdapter? = null
    private var sharePrefUtil: SharePrefUtil? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        sharePrefUtil = SharePrefUtil(this)
        initUI()
        getListMainCategory()
    }

    private fun initUI() {
        // The icon's selected state shows the saved sound-off flag.
        findViewById<ImageView>(R.id.imgSound).isSelected = sharePrefUtil!!.isSoundOff
        findViewById<ImageView>(R.id.imgSound).setOnClickListener(this)
        findViewById<Button>(R.id.btnActiveCode).setOnClickListener(this)
        findViewById<Button>(R.id.btnProfile).setOnClickListener(this)

        // Each subject card is given a quarter of widthScreen.
        mainCategoryAdapter = MainCategoryAdapter(this, listMainCategory, widthScreen / 4)
        mainCategoryAdapter?.setOnItemClick(object : ItemClickListener {
            override fun onItemClick(position: Int) {
                Util.playAudioClick(this@MainActivity)
                openCategory(listMainCategory!![position])
            }
        })
        val rcvMainCategory = findViewById<RecyclerView>(R.id.rcvMainCategory)
        rcvMainCategory.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rcvMainCategory.adapter = mainCategoryAdapter
    }

    private fun openCategory(item: ListCategoryData) {
        val bundle = Bundle()
        // A null cType goes into the bundle as 0 and opens ListCategoryActivity, since only a
        // cType equal to TYPE_MATH picks the math screen.
        bundle.putInt(Const.INTENT_CTYPE, item.cType ?: 0)
        bundle.putString(Const.INTENT_TITLE, item.name)
        if (item.cType == Const.TYPE_MATH) startActivity(ListCategoryMathActivity::class.java, bundle)
        else startActivity(ListCategoryActivity::class.java, bundle)
    }

    private fun getListMainCategory() {
        loadVersionedList("main", { sharePrefUtil?.getListMainCategory() },
            { ApiUtils.getAPIService()?.getListMainCategory(Util.md5(Const.KEY_MD5_DEFAULT)) },
            { it.data }, { sharePrefUtil?.saveListMainCategory(it) }, {
                listMainCategory = it
                mainCategoryAdapter?.setData(it)
            })
    }

    private fun switchSound() {
        // The flag is flipped, saved and copied to the icon's selected state, and the music then
        // follows it, so the saved flag and the icon always agree.
        val isSoundOff = !sharePrefUtil!!.isSoundOff
        sharePrefUtil!!.isSoundOff = isSoundOff
        findViewById<ImageView>(R.id.imgSound).isSelected = isSoundOff
        if (isSoundOff) stopBackgroundMusic() else startBackgroundMusic()
    }

    override fun onResume() {
        super.onResume()
        // startBackgroundMusic is called on every resume, not only when the screen is created.
        startBackgroundMusic()
        // The login popup may have changed the state below it.
        findViewById<Button>(R.id.btnProfile).setText(if (sharePrefUtil!!.isLogged) R.string.account else R.string.login)
    }

    override fun onClick(v: View?) {
        Util.playAudioClick(this)
        when (v!!.id) {
            R.id.imgSound -> switchSound()
            R.id.btnActiveCode -> startActivityDownToUp(ActiveCodeActivity::class.java, null)
            // A logged-in member opens the profile screen; anyone else gets the login popup, which
            // slides up.
            R.id.btnProfile -> if (sharePrefUtil!!.isLogged) startActivity(ProfileActivity::class.java)
                else startActivityDownToUp(LoginActivity::class.java, null)
        }
    }
}
