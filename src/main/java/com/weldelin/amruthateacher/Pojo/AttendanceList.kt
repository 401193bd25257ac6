/*
 * Gson-mapped attendance row for one student, with ids, mobile number and name as nullable text.
 * It is Serializable so a list of these can travel inside AttendancePojo through a Bundle.
 */
package com.weldelin.amruthateacher.Pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One student's attendance row. attendance_status is set by the app from attendence_type.
 */
class AttendanceList : Serializable {
    @SerializedName("att_id")
    @Expose
    var att_id: String? = null

    /**
     * Kept apart from attendence_type so the app can set it; the JSON key spellings must stay
     * exactly as the portal sends them.
     */
    @SerializedName("attendance_status")
    @Expose
    var attendance_status: String? = null

    @SerializedName("attendence_type")
    @Expose
    var attendence_type: String? = null

    @SerializedName("class_id")
    @Expose
    var class_id: String? = null

    @SerializedName("mobileno")
    @Expose
    var mobileno: String? = null

    @SerializedName("section_id")
    @Expose
    var section_id: String? = null

    @SerializedName("student_id")
    @Expose
    var studentId: String? = null

    @SerializedName("student_name")
    @Expose
    var studentName: String? = null
}
