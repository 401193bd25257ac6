/*
 * One class-subject pairing: ids for the class, section, subject group and group subject, plus the
 * class and section names, a name, a code and a type, all held as nullable strings.
 */
package com.weldelin.amruthateacher.Pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TeacherClassSubjectDetails {
    @SerializedName("class_id")
    @Expose
    var classId: String? = null

    /**
     * The JSON key class is a Kotlin keyword, so it is bound to the property named classname.
     */
    @SerializedName("class")
    @Expose
    var classname: String? = null

    @SerializedName("code")
    @Expose
    var code: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("section")
    @Expose
    var section: String? = null

    @SerializedName("section_id")
    @Expose
    var sectionId: String? = null

    @SerializedName("subject_group_id")
    @Expose
    var subjectGroupId: String? = null

    @SerializedName("subject_group_subject_id")
    @Expose
    var subjectGroupSubjectId: String? = null

    @SerializedName("type")
    @Expose
    var type: String? = null
}
