/*
 * Gson response whose data is a list of ListCategoryData entries, next to the inherited status
 * fields.
 */
package com.melsatix.alostar.home.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.melsatix.alostar.model.StatusResponse

class ListCategory: StatusResponse() {
    @SerializedName("data")
    @Expose
    var data: List<ListCategoryData>? = null
        private set
}
