/*
 * Top-level lesson response: a list of lessonlist entries with a message and a status flag, each
 * null when its key is absent.
 */
package com.weldelin.amruthateacher.Pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class lessonlistDatamodel {
    @SerializedName("data")
    @Expose
    var data: List<lessonlist>? = null

    @SerializedName("msg")
    @Expose
    var msg: String? = null

    @SerializedName("status")
    @Expose
    var status: Boolean? = null
}
