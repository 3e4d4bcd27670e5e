/*
 * Gson payload that maps the JSON key info to userInfo and also carries a listDataLock string
 * list.
 */
package com.melsatix.alostar.home.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LoginData {
    @SerializedName("info")
    @Expose
    var userInfo: UserInfo? = null

    @SerializedName("listDataLock")
    @Expose
    var listDataLock: List<String>? = null
}
