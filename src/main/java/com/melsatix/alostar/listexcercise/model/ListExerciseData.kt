package com.melsatix.alostar.listexcercise.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.melsatix.alostar.excercisedetails.model.Question
import java.io.Serializable

/**
 * Serializable because the exercise travels to ExerciseDetailsActivity in the intent bundle.
 * cType 1 is a video (videoFile), 13 a set of questions; a non-null gameId makes it a game.
 */
class ListExerciseData : Serializable {
    @Expose
    @SerializedName("id")
    var id: Int? = null
    @Expose
    @SerializedName("name")
    var name: String? = null
    @Expose
    @SerializedName("cType")
    var cType: Int? = null
    @Expose
    @SerializedName("imageFile")
    var imageFile: String? = null
    @Expose
    @SerializedName("videoFile")
    var videoFile: String? = null
    @Expose
    @SerializedName("gameId")
    var gameId: Int? = null
    @Expose
    @SerializedName("questions")
    var questions: ArrayList<Question>? = null
}
