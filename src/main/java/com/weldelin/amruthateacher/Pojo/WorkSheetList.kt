/*
 * Holds a week of timetable entries keyed by day name, with each capitalised JSON key mapping to
 * its own list of timetableDetails.
 */
package com.weldelin.amruthateacher.Pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class WorkSheetList {
    /**
     * Gson matches keys exactly, so a lowercase day name in the JSON would leave that list null. A
     * day missing from the response is also null rather than an empty list.
     */
    @SerializedName("Friday")
    @Expose
     var friday: List<timetableDetails>? = null

    @SerializedName("Monday")
    @Expose
    var monday: List<timetableDetails>? = null

    @SerializedName("Saturday")
    @Expose
    var saturday: List<timetableDetails>? = null

    @SerializedName("Sunday")
    @Expose
    var sunday: List<timetableDetails>? = null

    @SerializedName("Thursday")
    @Expose
    var thursday: List<timetableDetails>? = null

    @SerializedName("Tuesday")
    @Expose
    var tuesday: List<timetableDetails>? = null

    @SerializedName("Wednesday")
    @Expose
    var wednesday: List<timetableDetails>? = null

}
