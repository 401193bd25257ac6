package com.weldelin.amruthateacher.Pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Wrapper for one day's attendance report. A missing key leaves null.
 */
class AttendanceReport {
    @SerializedName("data")
    @Expose
    var data: List<AttendanceReportList>? = null

    /**
     * status is a nullable Boolean. A reply without it leaves null, which differs from false.
     */
    @SerializedName("status")
    @Expose
    var status: Boolean? = null
}
