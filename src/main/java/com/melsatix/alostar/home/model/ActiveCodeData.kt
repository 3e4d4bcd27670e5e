/*
 * Gson-mapped payload with one string list, which stays null when the JSON has no listDataLock
 * key.
 */
package com.melsatix.alostar.home.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ActiveCodeData {
    @SerializedName("listDataLock")
    @Expose
    var listDataLock: List<String>? = null
}
