/*
 * One reply entry: the comment text, the poster's name and surname, the post date, and the ids
 * tying it to a question and a teacher.
 */
package com.weldelin.amruthateacher.Pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ReplayDetails {
    @SerializedName("comment")
    @Expose
    var comment: String? = null

    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("post_date")
    @Expose
    var postDate: String? = null

    @SerializedName("question_id")
    @Expose
    var questionId: String? = null

    @SerializedName("surname")
    @Expose
    var surname: String? = null

    @SerializedName("teacher_id")
    @Expose
    var teacherId: String? = null

    /**
     * This property is private, has an empty-string default and is read only through getType.
     * Callers therefore get "" instead of null when the key is missing, and unlike the other
     * properties it cannot be reassigned.
     */
    @SerializedName("type")
    @Expose
    private val type: String = ""

    fun getType(): String {
        return type
    }


}
