package com.app.khmhsschild.Datamodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One topic of a lesson: its id and the title shown in the topic picker.
 */
class SubjectData {
    /**
     * TopicDialogAdapter uses id and title with !!, so a topic that is tapped needs both set.
     */
    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("title")
    @Expose
    var title: String? = null
}
