/*
 * Holds member data that Gson reads from the server's JSON, each field mapped to the key of the
 * same name and marked @Expose. Every field is nullable. The class is Serializable, so a UserInfo
 * can travel in an intent bundle.
 */
package com.melsatix.alostar.home.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class UserInfo : Serializable {
    @SerializedName("id")
    @Expose
    var id: Int? = null
    @SerializedName("userName")
    @Expose
    var userName: String? = null
    @SerializedName("fullName")
    @Expose
    var fullName: String? = null
    @SerializedName("email")
    @Expose
    var email: String? = null
    @SerializedName("phoneNumber")
    @Expose
    var phoneNumber: String? = null
    @SerializedName("address")
    @Expose
    var address: String? = null
    /**
     * 1 is male, any other value female.
     */
    @SerializedName("gender")
    @Expose
    var gender: Int? = null
    @SerializedName("endTime")
    @Expose
    var endTime: String? = null
    @SerializedName("avatar")
    @Expose
    var avatar: String? = null
}
