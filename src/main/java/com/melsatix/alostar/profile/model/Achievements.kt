/*
 * Gson model of one achievement; the private setters leave Gson as the only writer, and each
 * property stays null when its key is missing.
 */
package com.melsatix.alostar.profile.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Achievements {

    @SerializedName("id")
    @Expose
    var id: Int? = null
        private set

    @SerializedName("cType")
    @Expose
    var cType: Int? = null
        private set

    @SerializedName("name")
    @Expose
    var name: String? = null
        private set

    @SerializedName("image")
    @Expose
    var imageUrl: String? = null
        private set

    @SerializedName("classNumber")
    @Expose
    var classNumber: Int? = null
        private set

    /**
     * Arrives as a String, unlike the numeric fields around it.
     */
    @SerializedName("unitDaHoc")
    @Expose
    var unitLearned: String? = null
        private set
}
