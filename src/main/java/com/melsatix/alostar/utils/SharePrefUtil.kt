/*
 * Persists app flags and cached server data in one private SharedPreferences file. Booleans and
 * strings map directly to keys. User info, answer maps and the various lists are written as Gson
 * JSON strings and parsed back on read. Lesson, exercise and version keys are built from a caller
 * key with fixed prefixes, so each category gets its own entry. Every write uses apply(), which
 * updates memory at once and writes to disk later.
 */
package com.melsatix.alostar.utils

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melsatix.alostar.constant.Const
import com.melsatix.alostar.home.model.ListCategoryData
import com.melsatix.alostar.home.model.UserInfo
import com.melsatix.alostar.listexcercise.model.ListExerciseData
import com.melsatix.alostar.listlesson.model.ListLessonData

import org.json.JSONException

private const val SHARED_NAME = "AloStarSharedPreferences"

class SharePrefUtil(context: Context) {
    private val prefs: SharedPreferences =
        context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE)
    /**
     * Shared parser for the list and answer readers; the save methods and getUserInfo create their
     * own Gson each call.
     */
    var gson: Gson = Gson()

    /**
     * Reads false when the flag has never been written.
     */
    var isLogged: Boolean
        get() = prefs.getBoolean("LOGGED", false)
        set(enable) = prefs.edit().putBoolean("LOGGED", enable).apply()

    var isReview: Boolean
        get() = prefs.getBoolean("IS_REVIEW", false)
        set(enable) = prefs.edit().putBoolean("IS_REVIEW", enable).apply()

    var version: String
        get() = prefs.getString("VERSION_APP", "").toString()
        set(str) = prefs.edit().putString("VERSION_APP", str).apply()

    var urlPopup: String
        get() = prefs.getString(Const.URL_POPUP, "").toString()
        set(str) = prefs.edit().putString(Const.URL_POPUP, str).apply()

    var isSoundOff: Boolean
        get() = prefs.getBoolean(Const.IS_SOUND_OFF, false)
        set(enable) = prefs.edit().putBoolean(Const.IS_SOUND_OFF, enable).apply()

    fun saveUserInfo(userInfo: UserInfo?) {
        val json = Gson().toJson(userInfo)
        prefs.edit().putString(Const.USER_INFO, json).apply()
    }

    /**
     * With no saved user the stored string is empty, and Gson returns null for empty input, so
     * this yields null.
     */
    fun getUserInfo(): UserInfo? {
        val json = prefs.getString(Const.USER_INFO, "").toString()
        return Gson().fromJson(json, UserInfo::class.java)
    }

    fun saveUserAnswers(key: String?, userAnswers: HashMap<Int, String>?) {
        val json = Gson().toJson(userAnswers)
        prefs.edit().putString(key, json).apply()
    }

    /**
     * Gson writes Int keys as JSON strings and converts them back through the TypeToken, so
     * {1:"A"} is stored as {"1":"A"} and read back with key 1. A missing key parses to null, and
     * the elvis operator returns an empty map.
     */
    fun getUserAnswers(key: String?): HashMap<Int, String?> {
        val json = prefs.getString(key, "")!!
        return gson.fromJson(
            json,
            object : TypeToken<HashMap<Int?, String?>?>() {}.type
        ) ?: hashMapOf()
    }

    fun saveListData(listData: List<String?>?) {
        val json = Gson().toJson(listData)
        prefs.edit().putString(Const.LIST_DATA, json).apply()
    }

    /**
     * A missing key gives an empty string, which parses to null, so an empty list is returned
     * instead of null.
     */
    fun getListData(): List<String>? {
        val json = prefs.getString(Const.LIST_DATA, "")
        var tmpList: List<String> = mutableListOf()
        try {
            tmpList = gson.fromJson(
                json,
                object : TypeToken<List<String?>?>() {}.type
            ) ?: tmpList
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return tmpList
    }

    fun saveListDataLock(key: String, listDataLock: List<String?>?) {
        val json = Gson().toJson(listDataLock)
        prefs.edit().putString(key, json).apply()
    }

    /**
     * Same as getListData, but the caller chooses the preference key.
     */
    fun getListDataLock(key: String): List<String>? {
        val json = prefs.getString(key, "")
        var tmpList: List<String> = mutableListOf()
        try {
            tmpList = gson.fromJson(
                json,
                object : TypeToken<List<String?>?>() {}.type
            ) as List<String>? ?: tmpList
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return tmpList
    }

    /**
     * The key is prefixed, so key "12" is stored under "cate_12".
     */
    fun saveVersionByKey(key: String, version: String) {
        val key = "cate_$key"
        prefs.edit().putString(key, version).apply()
    }

    fun getVersionByKey(key: String): String {
        val key = "cate_$key"
        return prefs.getString(key, "").toString()
    }

    /**
     * Main categories and ordinary categories are kept under separate constant keys.
     */
    fun saveListMainCategory(listCategory: List<ListCategoryData?>?) {
        val json = Gson().toJson(listCategory)
        prefs.edit().putString(Const.LIST_MAIN_CATEGORY, json).apply()
    }

    fun getListMainCategory(): List<ListCategoryData>? {
        val json = prefs.getString(Const.LIST_MAIN_CATEGORY, "")
        var tmpList: List<ListCategoryData> = mutableListOf()
        try {
            tmpList = gson.fromJson(
                json,
                object : TypeToken<List<ListCategoryData?>?>() {}.type
            ) ?: tmpList
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return tmpList
    }

    fun saveListCategory(listCategory: List<ListCategoryData?>?) {
        val json = Gson().toJson(listCategory)
        prefs.edit().putString(Const.LIST_CATEGORY, json).apply()
    }

    fun getListCategory(): List<ListCategoryData>? {
        val json = prefs.getString(Const.LIST_CATEGORY, "")
        var tmpList: List<ListCategoryData> = mutableListOf()
        try {
            tmpList = gson.fromJson(
                json,
                object : TypeToken<List<ListCategoryData?>?>() {}.type
            ) ?: tmpList
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return tmpList
    }


    /**
     * Category key "12" maps to "data_cate_12"; getListLesson must build the same prefix to find
     * it.
     */
    fun saveListLesson(key: String, listLesson: List<ListLessonData?>?) {
        val keyDataLesson = "data_cate_$key"
        val json = Gson().toJson(listLesson)
        prefs.edit().putString(keyDataLesson, json).apply()
    }

    fun getListLesson(key: String): List<ListLessonData>? {
        val keyDataLesson = "data_cate_$key"
        val json = prefs.getString(keyDataLesson, "")
        var tmpList: List<ListLessonData> = mutableListOf()
        try {
            tmpList = gson.fromJson(
                json,
                object : TypeToken<List<ListLessonData?>?>() {}.type
            ) ?: tmpList
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return tmpList
    }
    /**
     * Category key "12" maps to "data_cate_exercise_12", which is separate from the lesson entry
     * for the same category.
     */
    fun saveListExercise(key: String, listExercise: List<ListExerciseData?>?) {
        val keyDataLesson = "data_cate_exercise_$key"
        val json = Gson().toJson(listExercise)
        prefs.edit().putString(keyDataLesson, json).apply()
    }

    /**
     * As with the lesson reader, a missing entry yields an empty list.
     */
    fun getListExercise(key: String): List<ListExerciseData>? {
        val keyDataLesson = "data_cate_exercise_$key"
        val json = prefs.getString(keyDataLesson, "")
        var tmpList: List<ListExerciseData> = mutableListOf()
        try {
            tmpList = gson.fromJson(
                json,
                object : TypeToken<List<ListExerciseData?>?>() {}.type
            ) ?: tmpList
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return tmpList
    }



}
