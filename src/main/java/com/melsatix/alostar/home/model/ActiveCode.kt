/*
 * Gson response that adds a payload with a lock string list to the status fields it inherits.
 */
package com.melsatix.alostar.home.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.melsatix.alostar.model.StatusResponse

class ActiveCode: StatusResponse() {
    @SerializedName("data")
    @Expose
    var data: ActiveCodeData? = null
        private set
}
