/*
 * Gson wrapper for the class list; the JSON key "data" is read into the property service.
 */
package com.weldelin.amruthateacher.Pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ClassPojo {
    @SerializedName("data")
    @Expose
    var service: List<ClassList>? = null

    @SerializedName("status")
    @Expose
    var status: Boolean? = null
}
