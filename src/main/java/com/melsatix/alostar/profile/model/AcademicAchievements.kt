/*
 * Gson response wrapper that adds the achievements payload under the "data" key to the fields
 * inherited from StatusResponse.
 */
package com.melsatix.alostar.profile.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.melsatix.alostar.model.StatusResponse

class AcademicAchievements : StatusResponse() {

    @SerializedName("data")
    @Expose
    var data: AcademicAchievementsData? = null
        private set

}
