/*
 * Payload of the achievements response: the two-week time list, a rank and a total point value,
 * each null when its JSON key is absent.
 */
package com.melsatix.alostar.profile.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AcademicAchievementsData {

    @SerializedName("thoiGianTrong2Tuan")
    @Expose
    var time2Weeks: List<Time2Week>? = null
        private set

    @SerializedName("xepHang")
    @Expose
    var rank: Int? = null
        private set

    @SerializedName("thanhTichHocTap")
    @Expose
    var totalPoint: Int? = null
        private set

}
