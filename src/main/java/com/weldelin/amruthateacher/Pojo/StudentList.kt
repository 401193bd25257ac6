/*
 * One student entry. Name and studentId are private and can be read only through getName and
 * getStudentId, so nothing outside this class can change them after Gson fills them.
 */
package com.weldelin.amruthateacher.Pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class StudentList {
    @SerializedName("name")
    @Expose
    private val name: String? = null

    @SerializedName("student_id")
    @Expose
    private val studentId: String? = null

    fun getName(): String? {
        return name
    }


    fun getStudentId(): String? {
        return studentId
    }


}
