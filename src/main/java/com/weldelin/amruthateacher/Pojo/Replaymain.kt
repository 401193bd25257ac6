/*
 * Envelope for a replies response: the ReplayDetails list under data, with a count, a message and
 * a status, each left null if its key is absent.
 */
package com.weldelin.amruthateacher.Pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Replaymain {
    @SerializedName("count")
    @Expose
    var count: Int? = null

    @SerializedName("data")
    @Expose
    var data: List<ReplayDetails>? = null

    @SerializedName("msg")
    @Expose
    var msg: String? = null

    @SerializedName("status")
    @Expose
    var status: Boolean? = null
}
