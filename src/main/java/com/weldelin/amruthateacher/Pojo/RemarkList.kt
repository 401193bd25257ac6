/*
 * One remark row with its date, id, class, roll number, student name and remark text, all as
 * nullable strings.
 */
package com.weldelin.amruthateacher.Pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RemarkList {
    @SerializedName("date")
    @Expose
    var date: String? = null

    @SerializedName("id")
    @Expose
    var id: String? = null

    /**
     * The JSON key class is a Kotlin keyword, so the property is named _class while SerializedName
     * keeps the key used in the JSON.
     */
    @SerializedName("class")
    @Expose
    var _class: String? = null

    @SerializedName("remark")
    @Expose
    var remark: String? = null

    @SerializedName("roll_no")
    @Expose
    var rollNo: String? = null

    @SerializedName("student_name")
    @Expose
    var studentName: String? = null

}
