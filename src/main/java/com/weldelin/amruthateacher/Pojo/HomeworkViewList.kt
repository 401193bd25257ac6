/*
 * Gson-mapped homework row holding ids, class, subject, dates, description and attached file
 * details, all as nullable text that the portal fills.
 */
package com.weldelin.amruthateacher.Pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Homework row. Every value is nullable text.
 */
class HomeworkViewList {
    /**
     * The JSON key "class" is a Kotlin keyword, so it is read into _class.
     */
    @SerializedName("class")
    @Expose
    var _class: String? = null

    @SerializedName("description")
    @Expose
    var description: String? = null

    @SerializedName("document")
    @Expose
    var document: String? = null

    /**
     * file and fileType are kept apart from document; each is mapped from its own JSON key.
     */
    @SerializedName("file")
    @Expose
    var file: String? = null

    @SerializedName("file_type")
    @Expose
    var fileType: String? = null

    @SerializedName("homework_date")
    @Expose
    var homeworkDate: String? = null

    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("subject")
    @Expose
    var subject: String? = null

    @SerializedName("subject_name")
    @Expose
    var subject_name: String? = null

    @SerializedName("submit_date")
    @Expose
    var submitDate: String? = null
}
