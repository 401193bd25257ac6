/*
 * Fetches lesson topics, chapters and lesson lists from the server and submits a syllabus entry,
 * each through the Retrofit service from ApiClient.getClient. Every request is enqueued
 * asynchronously, and its callback maps the outcome onto the success or error method of
 * OnLessonDataListener that belongs to that request. The outcomes are a network failure, an HTTP
 * error, a status that is not true, and success. submitData first checks its inputs in a fixed
 * order and stops at the first missing one. Otherwise it builds a multipart form of text fields
 * plus one part for each document path. The class holds no state, and the listener is passed in
 * with each call.
 */
package com.app.khmhsschild.SubjectList

import android.util.Log

import com.app.khmhsschild.Datamodels.Chapter
import com.app.khmhsschild.Datamodels.ChapterDatamodel
import com.app.khmhsschild.Datamodels.SubjectData
import com.app.khmhsschild.Datamodels.SubjectDatamodel
import com.weldelin.amruthateacher.Pojo.LessonDetailsPojo
import com.weldelin.amruthateacher.Pojo.LessonPojo
import com.weldelin.amruthateacher.Pojo.SuccessPojo
import com.study.firebasecrash.Retrofit.ApiClient

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LessonListInteractor {

    /**
     * Callbacks come in pairs, one pair per request: onSuccess/onFailure for getSubjectData,
     * chapterData/chapterDataError for getChapterData, classlist/classlistError for getClass, and
     * submitSuccess/submitError for submitData. The list arguments can be null when a successful
     * body carries null data.
     */
    interface OnLessonDataListener {

        fun onSuccess(topics: List<SubjectData>?)
        fun onFailure(s: String)
        fun chapterData(data: List<Chapter>?)
        fun chapterDataError(msg: String?)
        fun classlist(lessons: List<LessonDetailsPojo>?)
        fun classlistError(msg: String)
        fun submitSuccess()
        fun submitError(s: String)
    }

    /**
     * Uses an expression body, so it returns whatever enqueue returns; the result only ever
     * arrives through the listener.
     */
    fun getSubjectData(lesson_id: String, listener: OnLessonDataListener) =
            ApiClient.getClient.getTopicsByLesson(lesson_id)
                    .enqueue(object : Callback<SubjectDatamodel> {
                        // The Throwable is dropped, so the listener gets only this fixed message
                        // and never the cause.
                        override fun onFailure(call: Call<SubjectDatamodel>, t: Throwable) {
                            listener.onFailure("There is some problem")
                        }

                        // An HTTP error reports the same problem as a network failure; a null body
                        // or null status counts as no data.
                        override fun onResponse(call: Call<SubjectDatamodel>, response: Response<SubjectDatamodel>) {
                            if (response.isSuccessful) {
                                if (response.body()?.status == true) {
                                    listener.onSuccess(response.body()?.data)
                                } else {
                                    listener.onFailure("There is no data")
                                }
                            } else {
                                listener.onFailure("There is some problem")
                            }
                        }
            })

    /**
     * Uses the same mapping as getSubjectData. A network failure or HTTP error gives "There is
     * some problem". A status that is false, null or missing because the body is null gives "There
     * is no data".
     */
    fun getChapterData(subjectId: String,classId: String, listener: OnLessonDataListener) {
        ApiClient.getClient.getChaptersBySubject(subjectId, classId)
                .enqueue(object : Callback<ChapterDatamodel> {
                    override fun onFailure(call: Call<ChapterDatamodel>, t: Throwable) {
                        listener.chapterDataError("There is some problem")
                    }

                    override fun onResponse(call: Call<ChapterDatamodel>, response: Response<ChapterDatamodel>) {
                        if (response.isSuccessful) {
                            if (response.body()?.status == true) {
                                listener.chapterData(response.body()?.data)
                            } else {
                                listener.chapterDataError("There is no data")
                            }
                        } else {
                            listener.chapterDataError("There is some problem")
                        }
                    }
                })
    }

    /**
     * Follows the same three-way mapping, routed to classlist and classlistError.
     */
    fun getClass(subject_group_subject_id: String, listener: OnLessonDataListener) {
        ApiClient.getClient.getLessonsBySubject(subject_group_subject_id)
                .enqueue(object : Callback<LessonPojo> {
                    override fun onFailure(call: Call<LessonPojo>, t: Throwable) {
                        listener.classlistError("There is some problem")
                    }

                    override fun onResponse(call: Call<LessonPojo>, response: Response<LessonPojo>) {
                        if (response.isSuccessful) {
                            if (response.body()?.status == true) {
                                listener.classlist(response.body()?.data)
                            } else {
                                listener.classlistError("There is no data")

                            }
                        } else {
                            listener.classlistError("There is some problem")
                        }
                    }
                })

    }


    /**
     * Checks run in order, and only the first failure is reported. For example, an empty topicId
     * together with an empty date yields just "Please select topic", and no request is sent.
     * staffId and sub_topic are not checked and can go out empty.
     */
    fun submitData(topicId: String, selectedDate: String, timeFrom: String, timeTo: String, video_link: String, staffId: String, sub_topic: String, docPaths: ArrayList<String>, listener: OnLessonDataListener) {

        if (topicId == "") {
            listener.submitError("Please select topic")
        } else if (selectedDate == "") {
            listener.submitError("Please select date")
        } else if (timeFrom == "") {
            listener.submitError("Please select from time")

        } else if (timeTo == "") {
            listener.submitError("Please select to time")


        } else if (video_link == "" && docPaths.size == 0) {
            // Reached only when the link is empty and there are no paths. A link with no
            // documents, or documents with no link, passes.
            listener.submitError("Please enter video link or select a document")

        } else {

            // FORM sets the body's content type to multipart/form-data.
            val builder = MultipartBody.Builder()
            builder.setType(MultipartBody.FORM)
            builder.addFormDataPart("topic_id", topicId)
            builder.addFormDataPart("date", selectedDate)
            builder.addFormDataPart("time_from", timeFrom)
            builder.addFormDataPart("time_to", timeTo)
            // Always added, so a submission with only documents sends this field as an empty
            // string.
            builder.addFormDataPart("lacture_youtube_url", video_link)
            builder.addFormDataPart("staff_id", staffId)
            builder.addFormDataPart("sub_topic", sub_topic)


            try {
                for (i in 0 until docPaths.size) {
                    Log.e("doc url.............", docPaths[i].toString())
                    val doc = File(docPaths.get(i))
                    // Each path becomes its own part named "file", with the file's own name as the
                    // filename. Two paths therefore give two "file" parts alongside the seven text
                    // fields.
                    builder.addFormDataPart("file", doc.name, RequestBody.create(MediaType.parse("multipart/form-data"), doc))
                }

            } catch (e: Exception) {
                e.printStackTrace()

            }


            // Building needs at least one part, and the seven text parts are always present, so
            // this holds even with no documents.
            val multipartBody = builder.build()
            ApiClient.getClient.saveSyllabus(multipartBody).enqueue(object : Callback<SuccessPojo> {
                // A network failure reports the generic message and drops the Throwable.
                override fun onFailure(call: Call<SuccessPojo>, t: Throwable) {
                    listener.submitError("There is some problem")
                }
                // A non-successful HTTP response reports the same problem as a network failure.
                override fun onResponse(call: Call<SuccessPojo>, response: Response<SuccessPojo>) {
                    if (response.isSuccessful) {
                        if (response.isSuccessful) {
                            if (response.body()?.status == true) {
                                listener.submitSuccess()
                            } else {
                                // A false status reports the server's own message; a null body or
                                // message reports a generic problem.
                                listener.submitError(response.body()?.msg ?: "There is some problem")

                            }

                        } else {
                            listener.submitError("There is some problem")

                        }

                    } else {
                        listener.submitError("There is some problem")
                    }
                }
            })


        }

    }


}
