/*
 * Wraps a subject list response. data is public and mutable, while status can be read only through
 * getStatus.
 */
package com.weldelin.amruthateacher.Pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Subject {
    @SerializedName("data")
    @Expose
    var data: List<SubjectList>? = null

    @SerializedName("status")
    @Expose
    private var status: Boolean? = null

    fun getStatus(): Boolean? {
        return status
    }

}
