/*
 * Shows the categories of one cType as a horizontal, snapping carousel over a background that
 * scrolls more slowly than the list, and opens the lesson list for a tapped category. onCreate
 * reads cType and title from the intent bundle, then runs initUI, initData and getListCategory in
 * that order, so the adapter exists before any data is pushed into it. getListCategory fills
 * listCategory from the saved copy when the stored "child" version matches, or from the API
 * otherwise. That field is shared by the scroll listener, the arrow logic and startToLearn, and
 * the previous and next arrows, with their words, follow the snapped position.
 */
package com.melsatix.alostar.listcategory.activity

import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsatix.alostar.R
import com.melsatix.alostar.base.BaseActivity
import com.melsatix.alostar.constant.Const
import com.melsatix.alostar.customviews.ScrollingBackgroundView
import com.melsatix.alostar.customviews.SnappingRecyclerView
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

class ListCategoryActivity : BaseActivity(), View.OnClickListener {

    /**
     * Only items whose cType equals this value are shown; it stays 0 when the intent carries no
     * bundle.
     */
    private var cType: Int = 0
    private var title: String? = null
    private var listCategoryAdapter: ListCategoryAdapter? = null
    /**
     * Starts as an empty list rather than null, so the adapter is built with a list before
     * loading; later it is replaced by the filtered list, not changed in place.
     */
    private var listCategory: List<ListCategoryData>? = ArrayList()
    private var sharePrefUtil: SharePrefUtil? = null
    private val tvTitle by lazy { findViewById<TextView>(R.id.tvTitle) }
    private val scrollingBackgroundView by lazy { findViewById<ScrollingBackgroundView>(R.id.scrollingBackgroundView) }
    private val imgBack by lazy { findViewById<ImageView>(R.id.imgBack) }
    private val imgNext by lazy { findViewById<ImageView>(R.id.imgNext) }
    private val imgPrevious by lazy { findViewById<ImageView>(R.id.imgPrevious) }
    private val tvNext by lazy { findViewById<TextView>(R.id.tvNext) }
    private val tvPrevious by lazy { findViewById<TextView>(R.id.tvPrevious) }
    private val rcvCategory by lazy { findViewById<SnappingRecyclerView>(R.id.rcvCategory) }

    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list_category)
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
        tvTitle.setTextColor(ContextCompat.getColor(this, R.color.blue3))
        scrollingBackgroundView.setSizeScreen(widthScreen, heightScreen)
        scrollingBackgroundView.setDrawable(ContextCompat.getDrawable(this, R.drawable.bg_category_list))
        imgBack.setOnClickListener(this)
    }

    private fun initData() {
        // Screens wider than 16:9 get narrower items. For 2340x1080, 1080*16=17280 < 2340*9=21060,
        // so the width is 780 - Util.getPx(30). For 1920x1080, 17280 is not less than 17280, so
        // the width is 640.
        val itemWidth = if ((heightScreen * 16) < (widthScreen * 9)) widthScreen / 3 - Util.getPx(30) else widthScreen  / 3
        listCategoryAdapter = ListCategoryAdapter(this, listCategory, itemWidth, false)
        rcvCategory.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Moves the background by a fraction of the list scroll to give a parallax effect.
                // With 4 categories, dx=50 gives 50/5=10 px; integer division drops small steps,
                // and a null list divides by 2.
                scrollingBackgroundView.scrollBy(dx / ((listCategory?.size ?: 1) + 1), 0)
            }
        })
        rcvCategory.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rcvCategory.setClipToPadding(false)
        rcvCategory.setIdAnimationView(R.id.lavCategory)
        rcvCategory.adapter = listCategoryAdapter
        rcvCategory.setSnapEnabled(true, true)
        rcvCategory.addOnItemSelectedListener(object  : SnappingRecyclerView.OnItemSelectedListener{
            override fun onItemSelected(position: Int) {
                Log.e("POSITION", position.toString())
                // The first position hides the previous arrow and the last position hides the next
                // arrow; with a single item both are hidden.
                if(position == 0) imgPrevious.visibility = View.GONE  else imgPrevious.visibility = View.VISIBLE
                if(position == listCategory!!.size - 1) imgNext.visibility = View.GONE else imgNext.visibility = View.VISIBLE
                showArrowWords()
            }
        })
        listCategoryAdapter?.setOnItemClick(object  : ItemClickListener{
            override fun onItemClick(position: Int) {
                Util.playAudioClick(this@ListCategoryActivity)
                startToLearn(position)
            }
        })
    }

    /**
     * Called after data is set; for a null or empty list it hides both arrows and their words, and
     * otherwise it leaves them as they are.
     */
    private fun initControl() {
        if(listCategory.isNullOrEmpty()){
            imgNext.visibility = View.GONE
            imgPrevious.visibility = View.GONE
            showArrowWords()
        }
    }

    /** Each arrow's word shows and hides with it. */
    private fun showArrowWords() {
        tvPrevious.visibility = imgPrevious.visibility
        tvNext.visibility = imgNext.visibility
    }

    /**
     * Passes the tapped category's id (0 when it has none) and its name to ListLessonActivity
     * through BaseActivity's startActivity(class, bundle); position indexes the filtered
     * listCategory, the same list the adapter was given.
     */
    private fun startToLearn(position : Int){
        val bundle = Bundle()
        bundle.putInt(Const.INTENT_CATEGORY_ID, listCategory!![position].id ?: 0)
        bundle.putString(Const.INTENT_TITLE, listCategory!![position].name)
        startActivity(ListLessonActivity::class.java, bundle)
    }

    private fun getListCategory() {
        // The cache is used only when the current "child" version is non-empty and equals the one
        // saved with the last successful download; otherwise the list is fetched again.
        val version: String? = DataManager.getInstance()?.getVersion(this, "child")
        val versionSave : String? = sharePrefUtil?.getVersionByKey("child")
        if(version!!.isNotEmpty() && version == versionSave){
            // The saved list holds every cType, so it is filtered here as well.
            listCategory = sharePrefUtil?.getListCategory()?.filter { item -> item.cType == cType}
            listCategoryAdapter?.setData(listCategory)
            initControl()
        } else if (Util.isOnline(this)) {
            showLoading()
            val md5Key: String = Util.md5("API_KEY_PLACEHOLDER")
            val apiService: ApiService? = ApiUtils.getAPIService()
            // The subscription is kept in the disposable inherited from BaseActivity; the request
            // runs on the io scheduler and its results arrive on the main thread.
            disposable = apiService?.getListCategory(md5Key)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ response : ListCategory? ->
                    if(response != null && response.status == 1){
                        // The version is saved only after a status-1 response, so a failed or
                        // rejected request makes the next call fetch again. The unfiltered data is
                        // saved, so other cTypes can later be served from the cache.
                        sharePrefUtil?.saveVersionByKey("child",version)
                        sharePrefUtil?.saveListCategory(response.data)
                        listCategory = response.data?.filter { item ->
                            item.cType == cType
                        }
                        this.runOnUiThread {
                            hideLoading()
                            listCategoryAdapter?.setData(listCategory)
                            initControl()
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
            // Offline with no usable cache: only a toast is shown, the list stays empty and no
            // retry is offered.
            Util.showShortToast(this, resources.getString(R.string.no_internet_connection))
        }
    }

    /**
     * imgBack is the only view registered with this listener, so every click that reaches here
     * goes back.
     */
    override fun onClick(v: View?) {
        Util.playAudioClick(this)
        when(v!!.id){
            R.id.imgBack ->{
                onBackPressed()
            }
        }
    }
}
