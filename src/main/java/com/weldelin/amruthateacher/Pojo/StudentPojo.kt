/*
 * Envelope for a student list response. msg is typed Any, so Gson stores whatever JSON value
 * arrives there, whether a string or an object.
 */
package com.weldelin.amruthateacher.Pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class StudentPojo {
    @SerializedName("data")
    @Expose
    var data: List<StudentList>? = null

    @SerializedName("msg")
    @Expose
    var msg: Any? = null

    @SerializedName("status")
    @Expose
    var status: Boolean? = null
}
