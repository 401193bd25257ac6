package com.weldelin.amruthateacher.Pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Wrapper for the submissions of one homework. doc_path is the base URL that each docs value is
 * appended to.
 */
class Homeworkview {
    @SerializedName("data")
    @Expose
    var data: List<Homeworkviewdetails>? = null

    /**
     * Each submission's docs name is appended to this base to build its address.
     */
    @SerializedName("doc_path")
    @Expose
    var doc_path: String? = null

    @SerializedName("status")
    @Expose
    var status: Boolean? = null
}
