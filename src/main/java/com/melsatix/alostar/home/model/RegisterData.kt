/*
 * Gson payload with user info under the JSON key info and a listDataLock string list. Code outside
 * the class can only read userInfo.
 */
package com.melsatix.alostar.home.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RegisterData {
    @SerializedName("info")
    @Expose
    var userInfo: UserInfo? = null
        private set

    @SerializedName("listDataLock")
    @Expose
    var listDataLock: List<String>? = null
}
