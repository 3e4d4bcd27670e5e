/*
 * Gson response that adds a top-level rUserid string and a nested IsReviewData payload to the
 * status fields inherited from StatusResponse.
 */
package com.melsatix.alostar.home.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.melsatix.alostar.model.StatusResponse

class IsReview: StatusResponse() {
    @SerializedName("rUserid")
    @Expose
    var rUserid: String? = null
    @SerializedName("data")
    @Expose
    var data: IsReviewData? = null
        private set
}
