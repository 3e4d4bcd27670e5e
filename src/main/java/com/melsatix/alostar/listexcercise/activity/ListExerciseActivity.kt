/*
 * Shows one unit's exercises in a horizontal list, reading the unit id and the title from the
 * bundle extra before it builds the UI and loads data. getListExercise gives loadVersionedList a
 * cache reader and writer keyed by the unit id, the API request for that unit, the data extractor
 * and a callback. The callback replaces both listExercise and the adapter's data, so click
 * positions stay aligned with what is shown. A game gets only its gameId in the bundle and slides
 * up. Other exercises carry their cType and the whole serialized object.
 */
package com.melsatix.alostar.listexcercise.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsatix.alostar.R
import com.melsatix.alostar.base.BaseActivity
import com.melsatix.alostar.constant.Const
import com.melsatix.alostar.excercisedetails.activity.ExerciseDetailsActivity
import com.melsatix.alostar.excercisedetails.activity.GameActivity
import com.melsatix.alostar.interfaces.ItemClickListener
import com.melsatix.alostar.listexcercise.adapter.ListExerciseAdapter
import com.melsatix.alostar.listexcercise.model.ListExerciseData
import com.melsatix.alostar.services.ApiUtils
import com.melsatix.alostar.utils.SharePrefUtil
import com.melsatix.alostar.utils.Util

/**
 * The exercises of one lesson (unit). A game opens the game screen, anything else the exercise
 * screen, which picks its form by cType.
 */
class ListExerciseActivity : BaseActivity(), View.OnClickListener {

    private var unitId: Int = 0
    private var title: String? = null
    private var listExercise: List<ListExerciseData>? = ArrayList()
    private var listExerciseAdapter: ListExerciseAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list_exercise)
        // Without the bundle extra, unitId stays 0 and title stays null, so the list is requested
        // for unit 0.
        intent.getBundleExtra(Const.INTENT_BUNDLE_EXTRA)?.let {
            unitId = it.getInt(Const.INTENT_UNIT_ID)
            title = it.getString(Const.INTENT_TITLE, "")
        }
        initUI()
        getListExercise()
    }

    private fun initUI() {
        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<ImageView>(R.id.imgBack).setOnClickListener(this)

        listExerciseAdapter = ListExerciseAdapter(listExercise)
        listExerciseAdapter?.setOnItemClick(object : ItemClickListener {
            override fun onItemClick(position: Int) {
                Util.playAudioClick(this@ListExerciseActivity)
                openExercise(listExercise!![position])
            }
        })
        val rcvExercise = findViewById<RecyclerView>(R.id.rcvExercise)
        rcvExercise.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rcvExercise.adapter = listExerciseAdapter
    }

    private fun openExercise(exercise: ListExerciseData) {
        val bundle = Bundle()
        if (exercise.gameId != null) {
            bundle.putInt(Const.INTENT_GAME_ID, exercise.gameId!!)
            startActivityDownToUp(GameActivity::class.java, bundle)
        } else {
            // A null cType goes into the bundle as 0.
            bundle.putInt(Const.INTENT_CTYPE, exercise.cType ?: 0)
            bundle.putSerializable(Const.INTENT_EXERCISE_DATA, exercise)
            startActivity(ExerciseDetailsActivity::class.java, bundle)
        }
    }

    private fun getListExercise() {
        val key = unitId.toString()
        val sharePrefUtil = SharePrefUtil(this)
        // The first argument is "exercise_" plus the unit id, for example "exercise_12" for unit
        // 12, while the cache itself is read and written under the bare id.
        loadVersionedList("exercise_$key", { sharePrefUtil.getListExercise(key) },
            { ApiUtils.getAPIService()?.getListExerciseByUnitId(Util.md5(Const.KEY_MD5_DEFAULT), unitId) },
            { it.data }, { sharePrefUtil.saveListExercise(key, it) }, {
                listExercise = it
                listExerciseAdapter?.setData(it)
            })
    }

    override fun onResume() {
        super.onResume()
        // Background music is started again whenever the screen comes back, for example after a
        // game or exercise screen closes.
        startBackgroundMusic()
    }

    override fun onClick(v: View?) {
        Util.playAudioClick(this)
        when (v!!.id) {
            R.id.imgBack -> onBackPressed()
        }
    }
}
