/*
 * Holds the server answer for a unit's exercises: status and message come from StatusResponse, and
 * the exercise list comes from "data".
 */
package com.melsatix.alostar.listexcercise.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.melsatix.alostar.model.StatusResponse

class ListExercise : StatusResponse() {
    @Expose
    @SerializedName("data")
    var data: ArrayList<ListExerciseData>? = null
        private set
}
