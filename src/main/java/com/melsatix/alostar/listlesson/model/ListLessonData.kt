/*
 * Holds one lesson entry that Gson parses from the data list of ListLesson. Because it is
 * Serializable, an entry can be put into an Intent or Bundle.
 */
package com.melsatix.alostar.listlesson.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ListLessonData : Serializable {
    @Expose
    @SerializedName("id")
    var id: Int? = null
    @Expose
    @SerializedName("name")
    var name: String? = null
    @Expose
    @SerializedName("description")
    var description: String? = null
    @Expose
    @SerializedName("cType")
    var cType: Int? = null
    @Expose
    @SerializedName("sortOrder")
    var sortOrder: Int? = null
    @Expose
    @SerializedName("imageFile")
    var imageFile: String? = null
    @Expose
    @SerializedName("videoFile1")
    var videoFile1: String? = null
    @Expose
    @SerializedName("videoFile2")
    var videoFile2: String? = null
    @Expose
    @SerializedName("totalPoint")
    var totalPoint: Int? = null
    @Expose
    @SerializedName("isFree")
    var isFree: Int? = null
    /**
     * Unlike the other fields, this one is non-null with a default of 0, so a reply without this
     * key leaves it at 0 rather than null.
     */
    @Expose
    @SerializedName("isChecking")
    var isChecking: Int = 0
}
