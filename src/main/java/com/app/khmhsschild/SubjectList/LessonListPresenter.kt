/*
 * Bridges LessonListView and LessonListInteractor. Each public request method shows progress on
 * the view and then calls the interactor with the presenter itself as the listener. Each listener
 * callback hides progress and passes the result or message to the matching view method. The
 * presenter holds only the view and interactor given to its constructor.
 */
package com.app.khmhsschild.SubjectList

import com.app.khmhsschild.Datamodels.Chapter
import com.app.khmhsschild.Datamodels.SubjectData
import com.weldelin.amruthateacher.Pojo.LessonDetailsPojo

class LessonListPresenter(lessonListView: LessonListView, lessonListInteractor: LessonListInteractor) : LessonListInteractor.OnLessonDataListener {


    /**
     * Assigned in init from the constructor arguments; being var, either can be replaced later.
     */
    var lessonListView: LessonListView
    var lessonListInteractor: LessonListInteractor

    init {
        this.lessonListInteractor = lessonListInteractor
        this.lessonListView = lessonListView
    }

    /**
     * Topics can be null; they are passed to setSubjectData unchanged.
     */
    override fun onSuccess(topics: List<SubjectData>?) {
        if (lessonListView != null) {
            lessonListView?.hideProgress()
            lessonListView?.setSubjectData(topics)


        }
    }

    override fun onFailure(s: String) {
        if (lessonListView != null) {
            lessonListView?.hideProgress()
            lessonListView?.apiError(s)


        }
    }

    override fun chapterData(data: List<Chapter>?) {
        if (lessonListView != null) {
            lessonListView?.hideProgress()
            lessonListView?.setChapterData(data)

        }
    }

    /**
     * The message type is nullable here and passed through as is.
     */
    override fun chapterDataError(msg: String?) {
        if (lessonListView != null) {
            lessonListView?.hideProgress()
            lessonListView?.setChapterDataError(msg)

        }

    }

    override fun classlist(lessons: List<LessonDetailsPojo>?) {
        if (lessonListView != null) {
            lessonListView?.hideProgress()
            lessonListView?.showClass(lessons)


        }

    }

    override fun classlistError(msg: String) {
        if (lessonListView != null) {
            lessonListView?.hideProgress()
            lessonListView?.showClassError(msg)

        }

    }

    override fun submitSuccess() {
        if (lessonListView != null) {
            lessonListView?.hideProgress()
            lessonListView?.fileSubmitSuccess()


        }
    }

    /**
     * Also receives the synchronous validation messages from the interactor, so it can run before
     * submitData returns.
     */
    override fun submitError(s: String) {
        if (lessonListView != null) {
            lessonListView?.hideProgress()
            lessonListView?.fileSubmitError(s)


        }
    }

    /**
     * Progress is shown before the request is started. Every success and error callback hides it
     * again, so each call is matched by exactly one hide.
     */
    fun getSubject(lesson_id: String) {
        if (lessonListView != null) {
            lessonListView?.showProgress()
        }
        lessonListInteractor.getSubjectData(lesson_id, this)
    }

    fun getChapter(subjectId: String, classId: String) {
        if (lessonListView != null) {
            lessonListView?.showProgress()
        }
        lessonListInteractor.getChapterData(subjectId, classId, this)
    }

    fun getClassDetails(subject_group_subject_id: String) {
        if (lessonListView != null) {
            lessonListView?.showProgress()
        }
        lessonListInteractor.getClass(subject_group_subject_id, this)
    }

    /**
     * Progress is shown even when validation will fail. In that case the interactor calls
     * submitError at once, which hides progress again before this method returns.
     */
    fun submitData(topicId: String, selectedDate: String, timeFrom: String, timeTo: String, video_link: String, staffId: String, sub_topic: String, docPaths: ArrayList<String>) {
        if (lessonListView != null) {
            lessonListView?.showProgress()
        }
        lessonListInteractor.submitData(topicId, selectedDate, timeFrom, timeTo, video_link, staffId, sub_topic, docPaths, this)

    }

}
