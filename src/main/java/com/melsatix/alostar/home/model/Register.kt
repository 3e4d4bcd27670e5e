/*
 * Gson response that carries a RegisterData payload, holding user info and a lock list, beside the
 * status fields.
 */
package com.melsatix.alostar.home.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.melsatix.alostar.model.StatusResponse

class Register: StatusResponse() {
    @SerializedName("data")
    @Expose
    var data: RegisterData? = null
        private set
}
