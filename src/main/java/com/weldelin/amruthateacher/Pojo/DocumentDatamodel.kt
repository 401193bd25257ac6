package com.weldelin.amruthateacher.Pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Wrapper for a page of uploaded documents. A missing key leaves null.
 */
class DocumentDatamodel {
    @SerializedName("data")
    @Expose
    var data: List<DocumentdetailsDatamodel>? = null

    /**
     * status is a nullable Boolean. A reply missing the key leaves null.
     */
    @SerializedName("status")
    @Expose
    var status: Boolean? = null
}
