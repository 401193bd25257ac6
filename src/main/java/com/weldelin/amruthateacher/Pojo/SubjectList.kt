/*
 * One subject row with its id and name, plus the id and name of the teacher tied to it, each held
 * as a nullable string.
 */
package com.weldelin.amruthateacher.Pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SubjectList {
    @SerializedName("subject_id")
    @Expose
    var subjectId: String? = null

    @SerializedName("subject_name")
    @Expose
    var subjectName: String? = null

    @SerializedName("teacher_id")
    @Expose
    var teacherId: String? = null

    @SerializedName("teacher_name")
    @Expose
    var teacherName: String? = null
}
