/*
 * One content item: chapter and topic ids, a name and a sort order, and string fields for the
 * audio, document, video, attachment, sub topic and link values.
 */
package com.weldelin.amruthateacher.Pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class contentDetails {
    @SerializedName("audio")
    @Expose
    var audio: String? = null

    @SerializedName("chapter_id")
    @Expose
    var chapterId: String? = null

    @SerializedName("document")
    @Expose
    var document: String? = null


    /**
     * These read-only properties default to an empty string, so a missing key yields "" where the
     * nullable properties yield null.
     */
    @SerializedName("topic_id")
    @Expose
    val topic_id:String=""

    @SerializedName("date")
    @Expose
        val date:String=""


    @SerializedName("sub_topic")
    @Expose
        val sub_topic:String=""
    @SerializedName("lacture_youtube_url")
    @Expose
        val lacture_youtube_url:String=""
    @SerializedName("attachment")
    @Expose
        val attachment:String=""

    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    /**
     * The sort order arrives as text, so sorting on it directly compares characters: "10" sorts
     * before "9".
     */
    @SerializedName("sort_order")
    @Expose
    var sortOrder: String? = null

    @SerializedName("video")
    @Expose
    var video: String? = null

    @SerializedName("video_url")
    @Expose
    var videoUrl: String? = null



}
