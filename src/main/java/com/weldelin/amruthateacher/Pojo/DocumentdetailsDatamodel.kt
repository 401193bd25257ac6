/*
 * Gson-mapped row describing one uploaded document: title, class, section, date, remark,
 * uploader's first name and file name, all as nullable text.
 */
package com.weldelin.amruthateacher.Pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One uploaded document. The JSON key "class" is mapped to _class.
 */
class DocumentdetailsDatamodel {
    /**
     * class is a Kotlin keyword, so the property is named _class and SerializedName binds it to
     * the JSON key.
     */
    @SerializedName("class")
    @Expose
    var _class: String? = null

    @SerializedName("date")
    @Expose
    var date: String? = null

    @SerializedName("document")
    @Expose
    var document: String? = null

    @SerializedName("firstname")
    @Expose
    var firstname: String? = null

    @SerializedName("remark")
    @Expose
    var remark: String? = null

    @SerializedName("section")
    @Expose
    var section: String? = null

    @SerializedName("title")
    @Expose
    var title: String? = null
}
