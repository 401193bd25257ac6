/*
 * Envelope for a homework list response: the entries, a msg typed Any, a status flag and the
 * doc_path string.
 */
package com.weldelin.amruthateacher.Pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ViewHomework {
    @SerializedName("data")
    @Expose
     var data: List<HomeworkViewList>? = null

    @SerializedName("msg")
    @Expose
     var msg: Any? = null

    @SerializedName("status")
    @Expose
     var status: Boolean? = null

    /**
     * It defaults to an empty string rather than null when the key is missing.
     */
    @SerializedName("doc_path")
    @Expose
    val doc_path:String=""
}
