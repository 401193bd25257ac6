package com.weldelin.amruthateacher.Pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Wrapper for lesson content. upload_url is the base that each attachment name is appended to.
 */
class ChapterContentDatamodel {
    /**
     * Each attachment name in these rows is relative to upload_url, not a full address.
     */
    @SerializedName("data")
    @Expose
    var data: List<contentDetails>? = null

    @SerializedName("msg")
    @Expose
    var msg: String? = null

    /**
     * status is a nullable Boolean. A reply missing the key leaves null.
     */
    @SerializedName("status")
    @Expose
    var status: Boolean? = null

    @SerializedName("upload_url")
    @Expose
    var upload_url: String? = null
}
