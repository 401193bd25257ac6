package com.app.khmhsschild.Datamodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Wrapper for the topics of a lesson. A missing key leaves null.
 */
class SubjectDatamodel {
    @SerializedName("data")
    @Expose
    var data: List<SubjectData>? = null

    @SerializedName("msg")
    @Expose
    var msg: String? = null

    /**
     * A boxed Boolean: a missing "status" stays null, which is neither true nor false.
     */
    @SerializedName("status")
    @Expose
    var status: Boolean? = null
}
