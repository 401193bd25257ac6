/*
 * Wraps a list of Typedetails under data with a status flag, each null when its key is absent.
 */
package com.weldelin.amruthateacher.Pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Typemain {
    @SerializedName("data")
    @Expose
    var data: List<Typedetails>? = null

    @SerializedName("status")
    @Expose
    var status: Boolean? = null
}
