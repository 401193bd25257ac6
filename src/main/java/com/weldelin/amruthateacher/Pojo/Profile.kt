package com.weldelin.amruthateacher.Pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Wrapper for one staff profile. data is a single object, not a list.
 */
class Profile {
    /**
     * This is a single object, so a reply carrying a list under "data" would not fit this shape.
     */
    @SerializedName("data")
    @Expose
    var data: ProfileLise? = null

    @SerializedName("status")
    @Expose
    var status: Boolean? = null
}
