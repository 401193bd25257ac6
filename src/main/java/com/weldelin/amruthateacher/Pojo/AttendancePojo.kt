package com.weldelin.amruthateacher.Pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Serializable because AttendanceFragment gets it through a Bundle. service maps to the JSON key
 * "data".
 */
class AttendancePojo : Serializable {
    @SerializedName("data")
    @Expose
    var service: List<AttendanceList>? = null

    /**
     * status is a nullable Boolean, so a reply without it leaves null rather than false.
     */
    @SerializedName("status")
    @Expose
    var status: Boolean? = null
}
