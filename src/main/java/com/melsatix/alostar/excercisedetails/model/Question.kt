/*
 * Gson-mapped exercise question whose JSON keys are the SerializedName values, with every mapped
 * field nullable so missing keys stay null. It implements Serializable so a whole question can be
 * put into an Intent or Bundle.
 */
package com.melsatix.alostar.excercisedetails.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Question:Serializable {

    @SerializedName("introduction")
    @Expose
    var introduction: String? = null

    @SerializedName("cType")
    @Expose
    var cType: Int? = null

    @SerializedName("sortOrder")
    @Expose
    var sortOrder: String? = null

    @SerializedName("imageFile")
    @Expose
    var imageFile: String? = null

    @SerializedName("videoFile1")
    @Expose
    var videoFile1: String? = null

    @SerializedName("videoFile")
    @Expose
    var videoFile: String? = null

    @SerializedName("videoFile2")
    @Expose
    var videoFile2: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("contentBody")
    @Expose
    var contentBody: String? = null

    @SerializedName("id")
    @Expose
    var id: Int? = null

    /**
     * Has no Expose or SerializedName, so a Gson set to require Expose never fills it; it starts
     * false and serves as per-item playback state.
     */
    var isAudioPlaying: Boolean = false

}
