package com.weldelin.amruthateacher.Pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Class id and name pair. Both are nullable text.
 */
class ClassList {
    /**
     * The id is text, not a number, and is passed on as a String.
     */
    @SerializedName("class_id")
    @Expose
    var classId: String? = null

    @SerializedName("class_name")
    @Expose
    var className: String? = null
}
