/*
 * Gson response for the profile call: StatusResponse fields plus the ProfileData payload under
 * "data".
 */
package com.melsatix.alostar.profile.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.melsatix.alostar.model.StatusResponse

class Profile : StatusResponse() {

    @SerializedName("data")
    @Expose
    var data: ProfileData? = null
        private set

}
