/*
 * Wraps the section list response. The JSON key data is bound to the property named service, so
 * code must read service to get the sections.
 */
package com.weldelin.amruthateacher.Pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SectioPojo {
    @SerializedName("count")
    @Expose
    var count: Int? = null

    @SerializedName("data")
    @Expose
    var service: List<SectionList>? = null

    @SerializedName("status")
    @Expose
    var status: Boolean? = null

}
