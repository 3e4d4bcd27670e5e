/*
 * Shows a category's lessons in a horizontal list, reading the category id and the title from the
 * bundle extra before it builds the UI. initUI asks DataManager whether the category is locked and
 * passes that flag, with two card widths, to the adapter. getListLesson keys its cache by the bare
 * category id. Like the other list screens, it replaces both listLesson and the adapter's data, so
 * a tapped position maps to the lesson shown. A tap opens ListExerciseActivity with the lesson's
 * id and name.
 */
package com.melsatix.alostar.listlesson.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsatix.alostar.R
import com.melsatix.alostar.base.BaseActivity
import com.melsatix.alostar.constant.Const
import com.melsatix.alostar.interfaces.ItemClickListener
import com.melsatix.alostar.listexcercise.activity.ListExerciseActivity
import com.melsatix.alostar.listlesson.adapter.ListLessonAdapter
import com.melsatix.alostar.listlesson.model.ListLessonData
import com.melsatix.alostar.services.ApiUtils
import com.melsatix.alostar.utils.DataManager
import com.melsatix.alostar.utils.SharePrefUtil
import com.melsatix.alostar.utils.Util

/**
 * The lessons of one category. Whether the category is locked is read once, when the screen opens.
 */
class ListLessonActivity : BaseActivity(), View.OnClickListener {

    private var categoryId: Int = 0
    private var title: String? = null
    private var listLesson: List<ListLessonData>? = ArrayList()
    private var listLessonAdapter: ListLessonAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list_lesson)
        // Without the extra, categoryId stays 0, and both the lock check and the lesson request
        // use 0.
        intent.getBundleExtra(Const.INTENT_BUNDLE_EXTRA)?.let {
            categoryId = it.getInt(Const.INTENT_CATEGORY_ID)
            title = it.getString(Const.INTENT_TITLE, "")
        }
        initUI()
        getListLesson()
    }

    private fun initUI() {
        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<ImageView>(R.id.imgBack).setOnClickListener(this)

        val isLock = DataManager.getInstance()!!.isLock(this, categoryId)
        // The two widths are a quarter and a fifth of widthScreen, for example 480 and 384 on a
        // screen 1920 pixels wide.
        listLessonAdapter = ListLessonAdapter(this, listLesson, widthScreen / 4, widthScreen / 5, isLock)
        listLessonAdapter?.setOnItemClick(object : ItemClickListener {
            override fun onItemClick(position: Int) {
                val bundle = Bundle()
                // A lesson without an id is opened as unit 0.
                bundle.putInt(Const.INTENT_UNIT_ID, listLesson!![position].id ?: 0)
                bundle.putString(Const.INTENT_TITLE, listLesson!![position].name)
                startActivity(ListExerciseActivity::class.java, bundle)
            }
        })
        val rcvLesson = findViewById<RecyclerView>(R.id.rcvLesson)
        rcvLesson.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rcvLesson.adapter = listLessonAdapter
    }

    private fun getListLesson() {
        val key = categoryId.toString()
        val sharePrefUtil = SharePrefUtil(this)
        loadVersionedList(key, { sharePrefUtil.getListLesson(key) },
            { ApiUtils.getAPIService()?.getListLessonByCategory(Util.md5(Const.KEY_MD5_DEFAULT), categoryId) },
            { it.data }, { sharePrefUtil.saveListLesson(key, it) }, {
                listLesson = it
                listLessonAdapter?.setData(it)
            })
    }

    override fun onResume() {
        super.onResume()
        startBackgroundMusic()
    }

    override fun onClick(v: View?) {
        Util.playAudioClick(this)
        when (v!!.id) {
            R.id.imgBack -> onBackPressed()
        }
    }
}
