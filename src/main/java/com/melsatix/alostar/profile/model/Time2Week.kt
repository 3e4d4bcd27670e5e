/*
 * Gson model of one entry in AcademicAchievementsData's two-week list; keys are matched
 * case-sensitively, so the capitalised names must stay as written.
 */
package com.melsatix.alostar.profile.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Time2Week {

    @SerializedName("NgayThang")
    @Expose
    var date: String? = null
        private set

    @SerializedName("Name")
    @Expose
    var name: String? = null
        private set

    @SerializedName("ThoiGian")
    @Expose
    var time: Int? = null
        private set

}
