package com.weldelin.amruthateacher.Pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Wrapper for the lessons of a subject. A missing key leaves null.
 */
class LessonPojo {
    @SerializedName("data")
    @Expose
    var data: List<LessonDetailsPojo>? = null

    /**
     * status is a nullable Boolean. A reply missing the key leaves null.
     */
    @SerializedName("status")
    @Expose
    var status: Boolean? = null
}
