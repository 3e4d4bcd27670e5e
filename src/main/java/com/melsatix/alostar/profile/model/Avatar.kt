/*
 * Gson model of one avatar; only the imageFile key is mapped, to imageUrl.
 */
package com.melsatix.alostar.profile.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Avatar {

    @SerializedName("imageFile")
    @Expose
    var imageUrl: String? = null
        private set
}
