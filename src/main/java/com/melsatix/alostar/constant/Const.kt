/*
 * Shared keys and codes used across screens: intent extra names, preference and list keys, a
 * permission request code, and subject type codes. Every string key except KEY_MD5_DEFAULT holds
 * its own name as its value, so two keys differ whenever their names differ.
 */
package com.melsatix.alostar.constant

object Const {
    const val LIST_CATEGORY = "LIST_CATEGORY"

    const val LIST_MAIN_CATEGORY = "LIST_MAIN_CATEGORY"

    const val INTENT_CATEGORY_ID = "INTENT_CATEGORY_ID"

    const val INTENT_TITLE = "INTENT_TITLE"
    /**
     * BaseActivity and BaseFragment put the whole Bundle under this single extra, so a receiving
     * screen must read that Bundle rather than separate extras.
     */
    const val INTENT_BUNDLE_EXTRA = "INTENT_BUNDLE_EXTRA"
    const val INTENT_GAME_ID = "INTENT_GAME_ID"
    const val INTENT_URL = "INTENT_URL"
    const val INTENT_UNIT_ID = "INTENT_UNIT_ID"
    const val URL_POPUP = "URL_POPUP"

    const val INTENT_TYPE_SOCIETY = "INTENT_TYPE_SOCIETY"

    const val LIST_DATA = "LIST_DATA"
    const val INTENT_CTYPE = "INTENT_CTYPE"
    const val USER_INFO = "USER_INFO"
    const val UPDATE_USER_INFO = "UPDATE_USER_INFO"
    const val FIRST_OPEN_APP = "FIRST_OPEN_APP"
    const val LOGGED = "LOGGED"

    const val SET_DATA_DONE = "SET_DATA_DONE"

    const val REQUEST_ID_MULTIPLE_PERMISSIONS = 1

    const val INTENT_EXERCISE_DATA = "INTENT_EXERCISE_DATA"

    const val UPDATE_AVATAR = "UPDATE_AVATAR"

    const val IS_REVIEW = "IS_REVIEW"

    const val IS_SOUND_OFF = "IS_SOUND_OFF"

    const val UPDATE_LOGGED = "UPDATE_LOGGED"

    const val UPDATE_ACTIVE_CODE = "UPDATE_ACTIVE_CODE"

    const val UPDATE_PROFILE = "UPDATE_PROFILE"

    const val KEY_MD5_DEFAULT = "YOUR_MD5_KEY"

    const val USER_NAME = "USER_NAME"

    const val LIST_DATA_LOCK_DEFAULT = "LIST_DATA_LOCK_DEFAULT"

    const val LIST_DATA_LOCK = "LIST_DATA_LOCK"

    const val LIST_DATA_LOCK_WHEN_NOT_LOGIN = "LIST_DATA_LOCK_WHEN_NOT_LOGIN"

    /**
     * The four subject types are the distinct values 1 to 4, so a new type needs a value outside
     * that range.
     */
    const val TYPE_MATH = 1
    const val TYPE_ENGLISH = 2
    const val TYPE_SCIENCE = 3
    const val TYPE_SOCIETY = 4

    const val VERSION_APP = "VERSION_APP"

}
