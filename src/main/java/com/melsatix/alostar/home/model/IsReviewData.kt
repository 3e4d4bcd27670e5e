/*
 * Gson-mapped settings payload that holds a review flag, review and version strings, a tab string,
 * two string lists and a popup URL. All of them are nullable, so callers must handle keys that are
 * missing.
 */
package com.melsatix.alostar.home.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class IsReviewData {

    @SerializedName("isReviewAndroid")
    @Expose
    var isReviewAndroid: Boolean? = false

    @SerializedName("tabShow")
    @Expose
    var tabShow: String? = null

    @SerializedName("isReview")
    @Expose
    var isReview: String? = null

    @SerializedName("isVersion")
    @Expose
    var isVersion: String? = null

    @SerializedName("isVersionAndroid")
    @Expose
    var isVersionAndroid: String? = null

    @SerializedName("listData")
    @Expose
    var listData: List<String>? = null

    @SerializedName("listDataLock")
    @Expose
    var listDataLock: List<String>? = null

    @SerializedName("urlPopup")
    @Expose
    var urlPopup: String? = null


}
