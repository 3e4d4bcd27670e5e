/*
 * Shows the categories of one cType in a plain horizontal list of fixed-width items and opens the
 * lesson list for a tapped one. onCreate reads cType and title from the intent bundle, then runs
 * initUI, initData and getListCategory in that order, so the adapter is in place before data
 * arrives. getListCategory takes the saved list when the stored "child" version matches the
 * current one, or else downloads and saves it. In both cases the result is filtered by cType into
 * listCategory, which the click handler indexes.
 */
package com.melsatix.alostar.listcategory.activity

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsatix.alostar.R
import com.melsatix.alostar.base.BaseActivity
import com.melsatix.alostar.constant.Const
import com.melsatix.alostar.home.model.ListCategory
import com.melsatix.alostar.home.model.ListCategoryData
import com.melsatix.alostar.interfaces.ItemClickListener
import com.melsatix.alostar.listcategory.adapter.ListCategoryAdapter
import com.melsatix.alostar.listlesson.activity.ListLessonActivity
import com.melsatix.alostar.services.ApiService
import com.melsatix.alostar.services.ApiUtils
import com.melsatix.alostar.utils.DataManager
import com.melsatix.alostar.utils.DialogUtils
import com.melsatix.alostar.utils.SharePrefUtil
import com.melsatix.alostar.utils.Util
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ListCategoryMathActivity : BaseActivity(), View.OnClickListener {

    /**
     * Null until loaded; the adapter is first built with null and later receives the filtered list
     * through setData.
     */
    private var listCategory : List<ListCategoryData>? = null
    private var title : String? = null
    private var cType : Int = 0
    private var listCategoryAdapter : ListCategoryAdapter? = null
    private var sharePrefUtil : SharePrefUtil? = null
    private val tvTitle by lazy { findViewById<TextView>(R.id.tvTitle) }
    private val imgBack by lazy { findViewById<ImageView>(R.id.imgBack) }
    private val rcvCategory by lazy { findViewById<RecyclerView>(R.id.rcvCategory) }

    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list_category_math)
        sharePrefUtil = SharePrefUtil(this)
        intent.getBundleExtra(Const.INTENT_BUNDLE_EXTRA)?.let {
            cType = it.getInt(Const.INTENT_CTYPE)
            title = it.getString(Const.INTENT_TITLE, "")
        }
        initUI()
        initData()
        getListCategory()
    }

    private fun initUI() {
        tvTitle.text = title
        imgBack.setOnClickListener(this)
    }

    private fun initData() {
        // Three items share the screen width minus Util.getPx(60); for a width of 1080 this is
        // (1080 - Util.getPx(60)) / 3, with any remainder dropped.
        val itemWidth = (widthScreen - Util.getPx(60)) / 3
        listCategoryAdapter = ListCategoryAdapter(this, listCategory, itemWidth, true)
        listCategoryAdapter?.setMarginValue(Util.getPx(15))
        rcvCategory.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rcvCategory.setClipToPadding(false)
        rcvCategory.adapter = listCategoryAdapter
        listCategoryAdapter?.setOnItemClick(object : ItemClickListener {
            override fun onItemClick(position: Int) {
                Util.playAudioClick(this@ListCategoryMathActivity)
                val bundle = Bundle()
                // The id falls back to 0 when the category has none; position indexes the filtered
                // list the adapter shows.
                bundle.putInt(Const.INTENT_CATEGORY_ID, listCategory!![position].id ?: 0)
                bundle.putString(Const.INTENT_TITLE, listCategory!![position].name)
                startActivity(ListLessonActivity::class.java, bundle)
            }
        })
    }

    private fun getListCategory() {
        val version: String? = DataManager.getInstance()?.getVersion(this, "child")
        val versionSave : String? = sharePrefUtil?.getVersionByKey("child")
        // The cached path runs only when the current version is non-empty and equals the one saved
        // after the last successful download; this path does not scroll the list.
        if(version!!.isNotEmpty() && version == versionSave){
            listCategory = sharePrefUtil?.getListCategory()?.filter { item -> item.cType == cType}
            listCategoryAdapter?.setData(listCategory)
        } else if (Util.isOnline(this)) {
            showLoading()
            val md5Key: String = Util.md5("API_KEY_PLACEHOLDER")
            val apiService: ApiService? = ApiUtils.getAPIService()
            disposable = apiService?.getListCategory(md5Key)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ response : ListCategory? ->
                    if(response != null && response.status == 1){
                        // The version and the full unfiltered list are saved only on status 1, so
                        // any failure makes the next call fetch again.
                        sharePrefUtil?.saveVersionByKey("child",version)
                        sharePrefUtil?.saveListCategory(response.data)
                        listCategory = response.data?.filter { item ->
                            item.cType == cType
                        }
                        hideLoading()
                        listCategoryAdapter?.setData(listCategory)
                        // With two or more items, the list starts at the second one; with zero or
                        // one item it stays at the start. Only the network path does this.
                        if((listCategory?.size ?: 0) > 1){
                            rcvCategory.scrollToPosition(1)
                        }
                    }else {
                        // A null body or a status other than 1 hides the loader and shows the
                        // response message.
                        hideLoading()
                        Util.showShortToast(this, response?.message.toString())
                    }
                }, {
                    hideLoading()
                    // Retry calls getListCategory again, which rechecks the cache and the
                    // connection; the other button closes the screen.
                    DialogUtils.showDialogGetDataError(this, { dialog: DialogInterface?, _: Int ->
                        dialog?.dismiss()
                        getListCategory()
                    }, { dialog: DialogInterface?, _: Int ->
                        dialog?.dismiss()
                        finish()
                    })
                })
        } else {
            // Offline with no usable cache: only a toast is shown and the list stays empty.
            Util.showShortToast(this, resources.getString(R.string.no_internet_connection))
        }
    }

    override fun onClick(v: View?) {
        Util.playAudioClick(this)
        // imgBack is the only view registered with this listener, so every click that reaches here
        // goes back.
        when(v!!.id){
            R.id.imgBack ->{
                onBackPressed()
            }
        }
    }
}
