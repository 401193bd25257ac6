package com.app.khmhsschild.Datamodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Wrapper for the chapters of a subject. A missing key leaves null.
 */
class ChapterDatamodel {
    /**
     * Each element becomes an empty Chapter, since Chapter maps no fields.
     */
    @SerializedName("data")
    @Expose
    var data: List<Chapter>? = null

    @SerializedName("status")
    @Expose
    var status: Boolean? = null
}
