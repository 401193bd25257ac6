/*
 * Gson fills one question entry. Comment, post date and type are private and can be read only
 * through their getter functions, while firstname, id and studentId are public read-only
 * properties.
 */
package com.weldelin.amruthateacher.Pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Questions {
    @SerializedName("comment")
    @Expose
    private val comment: String? = null

    @SerializedName("firstname")
    @Expose
    val firstname: String? = null

    @SerializedName("id")
    @Expose
    val id: String? = null

    @SerializedName("post_date")
    @Expose
    private val postDate: String? = null

    @SerializedName("student_id")
    @Expose
    val studentId: String? = null

    /**
     * It defaults to an empty string, so getType returns "" rather than null when the key is
     * missing.
     */
    @SerializedName("type")
    @Expose
    private val type: String = ""

    fun getComment(): String? {
        return comment
    }



    fun getPostDate(): String? {
        return postDate
    }

    fun getType(): String {
        return type
    }



}
