/*
 * Holds one timetable entry that Gson fills from JSON, each property taking the value of the key
 * named in its @SerializedName. The private setters stop other Kotlin code from assigning values,
 * while Gson writes the fields directly by reflection.
 */
package com.weldelin.amruthateacher.Pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class timetableDetails {

    /**
     * The JSON key is the Kotlin keyword class, so the property is named _class.
     */
    @SerializedName("class")
    @Expose
    var _class: String? = null
        private set

    @SerializedName("subject_name")
    @Expose
    var subjectName: String? = null
        private set

    @SerializedName("subject_code")
    @Expose
    var subjectCode: String? = null
        private set

    @SerializedName("section")
    @Expose
    var section: String? = null
        private set

    @SerializedName("room_no")
    @Expose
    var roomNo: String? = null
        private set

    @SerializedName("day")
    @Expose
    var day: String? = null
        private set

    @SerializedName("time_from")
    @Expose
    var timeFrom: String? = null
        private set

    @SerializedName("time_to")
    @Expose
    var timeTo: String? = null
        private set

    @Expose
    @SerializedName("subject_group_subjects_id")
    val subject_group_subjects_id: String? = ""

}
