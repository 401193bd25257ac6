/*
 * Envelope for a remarks response: a list of RemarkList rows, a msg typed Any that holds whatever
 * JSON value arrives, and a status flag.
 */
package com.weldelin.amruthateacher.Pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Remark {

    @SerializedName("data")
    @Expose
     var data: List<RemarkList>? = null

    @SerializedName("msg")
    @Expose
     var msg: Any? = null

    @SerializedName("status")
    @Expose
     var status: Boolean? = null

}
