/*
 * One section entry that pairs the section text with its section_id, both held as nullable
 * strings.
 */
package com.weldelin.amruthateacher.Pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SectionList {
    @SerializedName("section")
    @Expose
    var section: String? = null

    @SerializedName("section_id")
    @Expose
    var sectionId: String? = null

}
