/*
 * Gson model of one purchased course as listed in the profile. The private setters leave Gson's
 * reflection as the only writer. Each property stays null when its key is absent. Renaming a
 * property is harmless, but changing a serialized name breaks parsing.
 */
package com.melsatix.alostar.profile.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PurchasedCourse {

    @SerializedName("id")
    @Expose
    var id: Int? = null
        private set

    @SerializedName("parentId")
    @Expose
    var parentId: Int? = null
        private set

    @SerializedName("cType")
    @Expose
    var cType: Int? = null
        private set

    @SerializedName("classNumber")
    @Expose
    var classNumber: Int? = null
        private set

    @SerializedName("sortOrder")
    @Expose
    var sortOrder: Int? = null
        private set

    /**
     * These flag-like values are typed Int, so the JSON must send numbers here; a JSON boolean
     * fails to parse.
     */
    @SerializedName("isLock")
    @Expose
    var isLock: Int? = null
        private set

    @SerializedName("isReview")
    @Expose
    var isReview: Int? = null
        private set

    @SerializedName("isUpdate")
    @Expose
    var isUpdate: Int? = null
        private set

    @SerializedName("name")
    @Expose
    var name: String? = null
        private set

    @SerializedName("description")
    @Expose
    var description: String? = null
        private set

    @SerializedName("age")
    @Expose
    var age: Int? = null
        private set

    @SerializedName("imageFileApp")
    @Expose
    var imageFileApp: String? = null
        private set

    @SerializedName("imageFile")
    @Expose
    var imageFile: String? = null
        private set

    @SerializedName("imgName")
    @Expose
    var imgName: String? = null
        private set

    /**
     * The key starts with a capital E; Gson matches names case-sensitively.
     */
    @SerializedName("EndTime")
    @Expose
    var endTime: String? = null
        private set

}
