/*
 * One unit with its own id, the ids of the class and subject it belongs to, and its number and
 * name.
 */
package com.weldelin.amruthateacher.Pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class lessonUnit {
    @SerializedName("class_id")
    @Expose
    var classId: String? = null

    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("subject_id")
    @Expose
    var subjectId: String? = null

    @SerializedName("unit_name")
    @Expose
    var unitName: String? = null

    /**
     * The unit number is text, so ordering by it is alphabetical unless it is first converted to a
     * number.
     */
    @SerializedName("unit_no")
    @Expose
    var unitNo: String? = null
}
