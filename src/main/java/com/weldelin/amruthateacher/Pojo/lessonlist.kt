/*
 * One class-subject entry in the lesson listing, carrying the class and subject ids and names, the
 * teacher_subject_id and the nested units.
 */
package com.weldelin.amruthateacher.Pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class lessonlist {
    @SerializedName("class_id")
    @Expose
    var classId: String? = null

    @SerializedName("class_name")
    @Expose
    var className: String? = null

    @SerializedName("subject")
    @Expose
    var subject: String? = null

    @SerializedName("subject_id")
    @Expose
    var subjectId: String? = null

    @SerializedName("teacher_subject_id")
    @Expose
    var teacherSubjectId: String? = null

    /**
     * Gson builds the nested lessonUnit objects from the units array. The list is null, not empty,
     * when the key is absent.
     */
    @SerializedName("units")
    @Expose
    var units: List<lessonUnit>? = null

}
