package com.weldelin.amruthateacher.Pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One notice. publish_date is text in yyyy-MM-dd form and message may hold HTML.
 */
class CircularDetails {
    /**
     * This may contain HTML markup, so it needs rendering rather than showing as plain text.
     */
    @SerializedName("message")
    @Expose
    var message: String? = null

    /**
     * This is kept as text. Parse it before comparing dates or sorting by them.
     */
    @SerializedName("publish_date")
    @Expose
    var publish_date: String? = null

    @SerializedName("title")
    @Expose
    var title: String? = null
}
