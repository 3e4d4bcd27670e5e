/*
 * Gson-mapped category entry that holds ids, type, age and class numbers, text and image names,
 * and integer flags for lock, review, update and checking state. It also has one local field that
 * tracks whether its animation has played.
 */
package com.melsatix.alostar.home.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Implements java.io.Serializable, so entries can be written with Java object serialization, and
 * every field type here allows that.
 */
class ListCategoryData: Serializable {
    @SerializedName("age")
    @Expose
    var age: Int? = null
    @SerializedName("cType")
    @Expose
    var cType: Int? = null
    @SerializedName("description")
    @Expose
    var description: String? = null
    @SerializedName("id")
    @Expose
    var id: Int? = null
    @SerializedName("imageFile")
    @Expose
    var imageFile: String? = null
    @SerializedName("imageFileApp")
    @Expose
    var imageFileApp: String? = null
    @SerializedName("imgName")
    @Expose
    var imgName: String? = null
    @SerializedName("name")
    @Expose
    var name: String? = null
    @SerializedName("parentId")
    @Expose
    var parentId: Int? = null
    @SerializedName("isLoadUnit")
    @Expose
    var isLoadUnit: Int? = null
    @SerializedName("classNumber")
    @Expose
    var classNumber: Int? = null
    @SerializedName("isChecking")
    @Expose
    var isChecking: Int? = null
    @SerializedName("isUpdate")
    @Expose
    var isUpdate: Int? = null
    @SerializedName("referenceId")
    @Expose
    var referenceId: Int? = null
    @SerializedName("isLock")
    @Expose
    var isLock: Int? =  1

    @SerializedName("isReview")
    @Expose
    var isReview: Int? = null

    @SerializedName("sortOrder")
    @Expose
    var sortOrder: Int? = null

    var isAnimationPlay = false
}
