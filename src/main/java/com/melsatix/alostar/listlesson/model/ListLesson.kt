/*
 * Gson model of a lesson-list reply: the StatusResponse status fields plus a nullable list of
 * lesson entries.
 */
package com.melsatix.alostar.listlesson.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.melsatix.alostar.model.StatusResponse

class ListLesson : StatusResponse() {
    @Expose
    @SerializedName("data")
    var data: ArrayList<ListLessonData>? = null
        private set
}
