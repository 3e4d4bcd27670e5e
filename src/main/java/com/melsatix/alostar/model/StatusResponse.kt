package com.melsatix.alostar.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Base of every server answer. Only status 1 means success; message explains any other status.
 */
open class StatusResponse {
    @SerializedName("status")
    @Expose
    var status: Int? = null

    @SerializedName("message")
    @Expose
    var message: String = ""
}
