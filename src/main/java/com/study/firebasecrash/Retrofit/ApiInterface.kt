/*
 * Declares the teacher app's server endpoints as Retrofit calls, each resolved against the base
 * URL of the client that creates the implementation. Most are form-encoded POSTs whose @Field
 * names are the exact keys the server reads. Others take a caller-built RequestBody, take no
 * parameters, or stream a file from any URL. Every method returns an unstarted Call that the
 * caller runs with enqueue or execute, and the server's JSON is parsed into the named model class
 * by the client's Gson converter.
 */
package com.study.firebasecrash.Retrofit

import com.app.khmhsschild.Datamodels.ChapterDatamodel
import com.app.khmhsschild.Datamodels.SubjectDatamodel
import com.weldelin.amruthateacher.Pojo.AttendancePojo
import com.weldelin.amruthateacher.Pojo.AttendanceReport
import com.weldelin.amruthateacher.Pojo.ChapterContentDatamodel
import com.weldelin.amruthateacher.Pojo.Circular
import com.weldelin.amruthateacher.Pojo.ClassPojo
import com.weldelin.amruthateacher.Pojo.DocumentDatamodel
import com.weldelin.amruthateacher.Pojo.Homeworkview
import com.weldelin.amruthateacher.Pojo.LessonPojo
import com.weldelin.amruthateacher.Pojo.LoginPojo
import com.weldelin.amruthateacher.Pojo.Profile
import com.weldelin.amruthateacher.Pojo.QuestionmainPOjo
import com.weldelin.amruthateacher.Pojo.Remark
import com.weldelin.amruthateacher.Pojo.Replaymain
import com.weldelin.amruthateacher.Pojo.SectioPojo
import com.weldelin.amruthateacher.Pojo.StudentPojo
import com.weldelin.amruthateacher.Pojo.Subject
import com.weldelin.amruthateacher.Pojo.Success
import com.weldelin.amruthateacher.Pojo.SuccessPojo
import com.weldelin.amruthateacher.Pojo.TeacherClassSubject
import com.weldelin.amruthateacher.Pojo.Typemain
import com.weldelin.amruthateacher.Pojo.ViewHomework
import com.weldelin.amruthateacher.Pojo.WorkSheet
import com.weldelin.amruthateacher.Pojo.lessonlistDatamodel
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url

interface ApiInterface {
    /**
     * Sends username and password as form fields and parses the reply as LoginPojo.
     */
    @FormUrlEncoded
    @POST("login")
    fun userLogin(
        @Field("username") username: String,
        @Field("password") password: String
    ): Call<LoginPojo>

    @FormUrlEncoded
    @POST("staffforgetPassword")
    fun staffforgetPassword(
        @Field("contact_no") contact_no: String
    ): Call<SuccessPojo>


    @FormUrlEncoded
    @POST("changePassword")
    fun staffchangepass(
        @Field("staff_id") staff_id: String,
        @Field("current_password") current_pass: String,
        @Field("new_password") new_pass: String
    ): Call<SuccessPojo>

    /**
     * staff_id identifies the teacher in this and the other staff_id calls; all values are passed
     * as strings, including numeric ids.
     */
    @FormUrlEncoded
    @POST("getProfile")
    fun staffProfile(
        @Field("staff_id") staff_id: String
    ): Call<Profile>

    @FormUrlEncoded
    @POST("getTimetable")
    fun getWorkSchedule(
        @Field("staff_id") staff_id: String
    ): Call<WorkSheet>


    @FormUrlEncoded
    @POST("getSubjectByClass")
    fun getSubjectsByClassId(
        @Field("class_id") class_id: String,
        @Field("teacher_id") teacher_id: String
    ): Call<SubjectDatamodel>


    @FormUrlEncoded
    @POST("getChaptersBySubject")
    fun getChaptersBySubject(
        @Field("subject_id") subject_id: String,
        @Field("class_id") class_id: String
    ): Call<ChapterDatamodel>


    /**
     * The Kotlin parameter names myclass and section differ from the field keys; the keys class_id
     * and section_id are what reach the server.
     */
    @FormUrlEncoded
    @POST("getAttandence")
    fun getAttandence(
        @Field("class_id") myclass: String,
        @Field("section_id") section: String
    ): Call<AttendancePojo>

    @FormUrlEncoded
    @POST("getAttandanceReport")
    fun getAttandanceReport(
        @Field("class_id") class_id: String,
        @Field("section_id") section_id: String,
        @Field("date") date: String
    ): Call<AttendanceReport>


    /**
     * Paged call: index and count are sent as strings; HomeworkDataSource-style callers pass the
     * page number as index and the page size as count.
     */
    @FormUrlEncoded
    @POST("viewRemark")
    fun viewRemark(
        @Field("index") index: String,
        @Field("count") count: String,
        @Field("teacher_id") teacher_id: String,
        @Field("section_id") section_id: String,
        @Field("class_id") class_id: String
    ): Call<Remark>

    /**
     * Both attendance lists go as single string fields, so the caller must serialise them into the
     * format the server expects before the call.
     */
    @FormUrlEncoded
    @POST("updateAttandence")
    fun updateAttandence(
        @Field("class_id") class_id: String,
        @Field("section_id") section_id: String,
        @Field("attandance") attandance: String,
        @Field("absent") absent: String,
        @Field("att_id") att_id: String
    ): Call<SuccessPojo>


    @FormUrlEncoded
    @POST("getStudentList")
    fun getStudentList(
        @Field("class_id") class_id: String,
        @Field("section_id") section_id: String
    ): Call<StudentPojo>


    @FormUrlEncoded
    @POST("createRemark")
    fun createRemark(
        @Field("class_id") class_id: String,
        @Field("section_id") section_id: String,
        @Field("student_id") student_id: String,
        @Field("teacher_id") teacher_id: String,
        @Field("date") date: String,
        @Field("remark") remark: String
    ): Call<SuccessPojo>


    /**
     * Paged like viewRemark, with index and count but no teacher or class filter.
     */
    @FormUrlEncoded
    @POST("getNotice")
    fun getCircular(
        @Field("index") index: String,
        @Field("count") count: String
    ): Call<Circular>

    @FormUrlEncoded
    @POST("getSection")
    fun getSection(
        @Field("class_id") myclass: String
    ): Call<SectioPojo>

    @FormUrlEncoded
    @POST("getSubjctByClassandSection")
    fun getSubjctByClassandSection(
        @Field("class_id") class_id: String,
        @Field("section_id") section_id: String
    ): Call<Subject>

    /**
     * Filters homework by class, section, subject group and subject together; all four fields are
     * always sent.
     */
    @FormUrlEncoded
    @POST("getHomework")
    fun getHomework(
        @Field("class_id") class_id: String,
        @Field("section_id") section_id: String,
        @Field("subject_group_id") subject_group_id: String,
        @Field("subject_id") subject_id: String
    ): Call<ViewHomework>

    @FormUrlEncoded
    @POST("getHomeworkById")
    fun getHomeworkById(
        @Field("homework_id") homework_id: String
    ): Call<Homeworkview>


    /**
     * Paged list of one teacher's homework; HomeworkDataSource calls it with index "1" for the
     * first page, then 2, 3 and on, and count "10".
     */
    @FormUrlEncoded
    @POST("viewHomework")
    fun viewHomework(
        @Field("index") index: String,
        @Field("count") count: String,
        @Field("teacher_id") teacher_id: String
    ): Call<ViewHomework>

    /**
     * A POST with no fields and no body, so the request carries nothing but the path.
     */
    @POST("getSubmissionType")
    fun getSubmissionType(
    ): Call<Typemain>

    /**
     * Same as getSubmissionType: a bodiless POST whose reply is parsed as ClassPojo.
     */
    @POST("getClass")
    fun getClass(

    ): Call<ClassPojo>

    @Streaming
    @GET
    fun downloadFileWithDynamicUrlSync(
        @Url fileUrl: String
    ): Call<ResponseBody>

    /**
     * The caller builds the whole RequestBody, including its content type; Retrofit sends it as
     * given without form encoding.
     */
    @POST("saveSyllabus")
    fun saveSyllabus(@Body body: RequestBody): Call<SuccessPojo>

    /**
     * Paged list of files uploaded for one homework_id.
     */
    @FormUrlEncoded
    @POST("viewUploads")
    fun viewUploads(
        @Field("index") index: String,
        @Field("count") count: String,
        @Field("homework_id") homework_id: String
    ): Call<DocumentDatamodel>


    /**
     * Paged list of the content stored under one chapter_id.
     */
    @FormUrlEncoded
    @POST("getUnitContent")
    fun getUnitContent(
        @Field("index") index: String,
        @Field("count") count: String,
        @Field("chapter_id") chapter_id: String
    ): Call<ChapterContentDatamodel>

    @FormUrlEncoded
    @POST("getUploadedContent")
    fun getUploadedContent(
        @Field("topic_id") topic_id: String
    ): Call<ChapterContentDatamodel>



    /**
     * Sent as a raw RequestBody, like saveSyllabus.
     */
    @POST("addChapterContent")
    fun addChapterContent(@Body body: RequestBody): Call<SuccessPojo>


    /**
     * The reply is parsed with the LoginPojo model, as replyComment and replyCommentAudio are.
     */
    @FormUrlEncoded
    @POST("deleteUploadedContent")
    fun deleteUploads(
        @Field("content_id") content_id: String
    ): Call<LoginPojo>

    /**
     * Paged list of comments on one content_id, parsed as QuestionmainPOjo.
     */
    @FormUrlEncoded
    @POST("getComments")
    fun getComments(
        @Field("index") index: String,
        @Field("count") count: String,
        @Field("content_id") content_id: String
    ): Call<QuestionmainPOjo>

    @FormUrlEncoded
    @POST("getSubjectsByTeacher")
    fun getSubjectsByTeacher(
        @Field("staff_id") staff_id: String
    ): Call<TeacherClassSubject>


    @FormUrlEncoded
    @POST("listSubjects")
    fun listSubjects(
        @Field("teacher_id") teacher_id: String
    ): Call<lessonlistDatamodel>

    @FormUrlEncoded
    @POST("getLessonsBySubject")
    fun getLessonsBySubject(
        @Field("subject_group_subject_id") subject_group_subject_id: String
    ): Call<LessonPojo>


    /**
     * The reply is parsed with the same SubjectDatamodel type that getSubjectsByClassId uses.
     */
    @FormUrlEncoded
    @POST("getTopicsByLesson")
    fun getTopicsByLesson(
        @Field("lesson_id") lesson_id: String
    ): Call<SubjectDatamodel>

    @POST("replyCommentAudio")
    fun replyCommentAudio(@Body body: RequestBody): Call<LoginPojo>

    @FormUrlEncoded
    @POST("replyComment")
    fun replyComment(
        @Field("teacher_id") teacher_id: String,
        @Field("content_id") content_id: String,
        @Field("question_id") question_id: String,
        @Field("comment") comment: String
    ): Call<LoginPojo>

    /**
     * questionId is sent under the key question_id; together with teacher_id and content_id it
     * picks the replies returned.
     */
    @FormUrlEncoded
    @POST("viewTeacherReply")
    fun viewTeacherReply(
        @Field("teacher_id") teacher_id: String,
        @Field("content_id") content_id: String,
        @Field("question_id") questionId: String
    ): Call<Replaymain>

    @POST("setHomework")
    fun saveHomeWork(@Body body: RequestBody): Call<Success>
}
