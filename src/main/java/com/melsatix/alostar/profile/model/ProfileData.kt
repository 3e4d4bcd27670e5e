/*
 * Profile payload that UserInfoFragment reads through its host: userInfo fills the name, phone and
 * end-time texts, arrPurchasedCourse feeds CourseAdapter, and listAvatar holds the avatar list.
 */
package com.melsatix.alostar.profile.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.melsatix.alostar.home.model.UserInfo

class ProfileData {

    @SerializedName("memberinfo")
    @Expose
    var userInfo: UserInfo? = null
        private set

    @SerializedName("listAvatar")
    @Expose
    var listAvatar: List<Avatar>? = null
        private set

    @SerializedName("khoaHocDaMua")
    @Expose
    var arrPurchasedCourse: List<PurchasedCourse>? = null
        private set

}
