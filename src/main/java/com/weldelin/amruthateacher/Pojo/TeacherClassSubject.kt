/*
 * Wraps the list of class and subject assignments under data with a status flag, both null if
 * their keys are missing.
 */
package com.weldelin.amruthateacher.Pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TeacherClassSubject {
    @SerializedName("data")
    @Expose
    var data: List<TeacherClassSubjectDetails>? = null

    @SerializedName("status")
    @Expose
    var status: Boolean? = null
}
