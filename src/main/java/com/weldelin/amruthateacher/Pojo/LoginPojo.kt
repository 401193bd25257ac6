package com.weldelin.amruthateacher.Pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Login reply, also returned by the delete and reply calls. A missing key leaves null.
 */
class LoginPojo {
    @SerializedName("emp_id")
    @Expose
    var empId: String? = null

    @SerializedName("id")
    @Expose
    var id: String? = null

    /**
     * msg holds the server's text for the outcome.
     */
    @SerializedName("msg")
    @Expose
    var msg: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    /**
     * status is a nullable Boolean. A reply without it leaves null, not false.
     */
    @SerializedName("status")
    @Expose
    var status: Boolean? = null
}
