package com.weldelin.amruthateacher.Pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Report row: student name and the day's attendance label as text.
 */
class AttendanceReportList {
    /**
     * The label is kept as the server's text and is not mapped to a fixed set of values.
     */
    @SerializedName("att_type")
    @Expose
    var attType: String? = null

    @SerializedName("firstname")
    @Expose
    var firstname: String? = null
}
