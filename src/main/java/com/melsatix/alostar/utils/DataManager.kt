/*
 * Reads category versions and lock flags that SharePrefUtil stores as lists of key=value strings,
 * and exposes one shared instance through its companion object.
 */
package com.melsatix.alostar.utils

import android.content.Context
import com.melsatix.alostar.home.model.ListCategoryData

class DataManager {
    /**
     * Returns the value of the first entry whose key is cate_ followed by key. For example, entry
     * cate_3=12 with key 3 gives 12. When there is no data, no match, or the matching entry has no
     * =, the result is an empty string.
     */
    fun getVersion(context: Context, key: String): String {
        val listData = SharePrefUtil(context).getListData()
        if (listData.isNullOrEmpty())
            return ""

        listData.forEachIndexed { _, value ->
            try {
                val v = value.split("=")
                if (v[0] == "cate_$key")
                    return v[1]
            } catch (ex: Exception) {
                return ""
            }
        }
        return ""
    }

    /**
     * Entries look like prefix_id=flag. For cate_7=1, the id 7 is matched to a category and its
     * isLock becomes 1. The list is changed in place and then returned. The first malformed entry
     * stops the pass, and updates already made are kept.
     */
    fun getListCategoryWithDataLock(context: Context, key: String, listCategory: MutableList<ListCategoryData>): MutableList<ListCategoryData> {
        val listLockStr = SharePrefUtil(context).getListDataLock(key)
        listLockStr?.forEachIndexed { _, value ->
            try {
                val v = value.split("=")
                val id = v[0].split("_")[1]
                listCategory.forEachIndexed { index, _ ->
                    if (listCategory[index].id == id.toInt())
                        listCategory[index].isLock = v[1].toInt()

                }
            } catch (ex: Exception) {
                return listCategory
            }
        }

        return listCategory
    }

    /**
     * A category counts as locked when its entry's value is 1, as isLock 1 does. An unknown id or a
     * malformed entry also counts as locked. The stored key depends on whether the user is logged
     * in.
     */
    fun isLock(context: Context, categoryId: Int): Boolean {
        val listLockStr = if (SharePrefUtil(context).isLogged) {
            //Get LIST_DATA_LOCK
            SharePrefUtil(context).getListDataLock("LIST_DATA_LOCK")
        } else {
            //Get LIST_DATA_LOCK when browser app
            SharePrefUtil(context).getListDataLock("LIST_DATA_LOCK_WHEN_NOT_LOGIN")
        }

        // The first entry whose id matches decides the result.
        listLockStr?.forEachIndexed { _, value ->
            try {
                val v = value.split("=")
                val id = v[0].split("_")[1]

                if (id.toInt() == categoryId)
                    return v[1].toInt() == 1
            } catch (ex: Exception) {
                return true
            }
        }

        return true
    }

    companion object {

        private var instance: DataManager? = null

        fun setInstance(manager: DataManager?) {
            instance = manager
        }

        /**
         * Creates the instance on first use. After setInstance(null), the next call creates a new
         * one.
         */
        fun getInstance(): DataManager? {
            if (instance == null)
                instance = DataManager()
            return instance
        }
    }
}
