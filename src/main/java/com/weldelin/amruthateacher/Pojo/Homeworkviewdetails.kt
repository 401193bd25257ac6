package com.weldelin.amruthateacher.Pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One student's submission. docs is a file name relative to the wrapper's doc_path.
 */
class Homeworkviewdetails {
    /**
     * created_at is kept as text and is not parsed.
     */
    @SerializedName("created_at")
    @Expose
    var createdAt: String? = null

    /**
     * docs is a bare file name. It only becomes usable with the wrapper's doc_path in front of it.
     */
    @SerializedName("docs")
    @Expose
    var docs: String? = null

    @SerializedName("firstname")
    @Expose
    var firstname: String? = null

    @SerializedName("lastname")
    @Expose
    var lastname: String? = null

    @SerializedName("message")
    @Expose
    var message: String? = null
}
