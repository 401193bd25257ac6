package com.app.khmhsschild.SubjectList

import com.app.khmhsschild.Datamodels.Chapter
import com.app.khmhsschild.Datamodels.SubjectData
import com.weldelin.amruthateacher.Pojo.LessonDetailsPojo

/**
 * The presenter acts as the interactor's listener and sends every callback on to the view. It
 * hides progress before showing data or errors.
 */
class LessonListPresenter(studentprofileview: LessonListView, studentprofileInteractor: LessonListInteractor) : LessonListInteractor.onStudentprofileListener {


    var studentprofileview: LessonListView
    var studentprofileInteractor: LessonListInteractor

    init {
        this.studentprofileInteractor = studentprofileInteractor
        this.studentprofileview = studentprofileview
    }

    override fun onSuccess(child: List<SubjectData>?) {
        // The view is a non-null property, so this check and the safe calls always pass. The view
        // is called even after its screen has gone, if a response arrives late.
        if (studentprofileview != null) {
            studentprofileview?.hideProgress()
            studentprofileview?.setSubjectData(child)


        }
    }

    override fun onFailure(s: String) {
        if (studentprofileview != null) {
            studentprofileview?.hideProgress()
            studentprofileview?.apiError(s)


        }
    }

    override fun chapterData(data: List<Chapter>?) {
        if (studentprofileview != null) {
            studentprofileview?.hideProgress()
            studentprofileview?.setChapterData(data)

        }
    }

    override fun chapterDataError(msg: String?) {
        if (studentprofileview != null) {
            studentprofileview?.hideProgress()
            studentprofileview?.setChapterDataError(msg)

        }

    }

    override fun classlist(service: List<LessonDetailsPojo>?) {
        if (studentprofileview != null) {
            studentprofileview?.hideProgress()
            studentprofileview?.showClass(service)


        }

    }

    override fun classlistError(msg: String) {
        if (studentprofileview != null) {
            studentprofileview?.hideProgress()
            studentprofileview?.showClassError(msg)

        }

    }

    override fun submitSuccess() {
        if (studentprofileview != null) {
            studentprofileview?.hideProgress()
            studentprofileview?.fileSubmitSuccess()


        }
    }

    override fun submitError(s: String) {
        if (studentprofileview != null) {
            studentprofileview?.hideProgress()
            studentprofileview?.fileSubmitError(s)


        }
    }

    /**
     * Progress is shown before the request is started. Every success and error callback hides it
     * again, so each call is matched by exactly one hide.
     */
    fun getSubject(lesson_id: String) {
        if (studentprofileview != null) {
            studentprofileview?.showProgress()
        }
        studentprofileInteractor.getSubjectData(lesson_id, this)
    }

    fun getChapter(studentId: String, classId: String) {
        if (studentprofileview != null) {
            studentprofileview?.showProgress()
        }
        studentprofileInteractor.getChapterData(studentId, classId, this)
    }

    fun getClassDetails(subject_group_subject_id: String) {
        if (studentprofileview != null) {
            studentprofileview?.showProgress()
        }
        studentprofileInteractor.getClass(subject_group_subject_id, this)
    }

    /**
     * Progress is shown even when validation fails at once. In that case submitError hides it
     * again straight away.
     */
    fun submitData(subject_id: String, selectedDate: String, s: String, s1: String, video_link: String, userid: String, sub_topic: String, docPaths: ArrayList<String>) {
        if (studentprofileview != null) {
            studentprofileview?.showProgress()
        }
        studentprofileInteractor.submitData(subject_id, selectedDate, s, s1, video_link, userid, sub_topic, docPaths, this)

    }

}
