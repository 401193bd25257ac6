/*
 * Wraps a timetable response whose data is a single WorkSheetList object rather than a list, plus
 * a status flag.
 */
package com.weldelin.amruthateacher.Pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class WorkSheet {
    @SerializedName("data")
    @Expose
     var data: WorkSheetList? = null

    @SerializedName("status")
    @Expose
     var status: Boolean? = null

}
