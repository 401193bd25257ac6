/*
 * Screen contract that the presenter drives: showProgress and hideProgress bracket every request.
 * Each request's result or error goes to its own method, and list arguments can be null when the
 * server's data is null.
 */
package com.app.khmhsschild.SubjectList

import com.app.khmhsschild.Datamodels.Chapter
import com.app.khmhsschild.Datamodels.SubjectData
import com.weldelin.amruthateacher.Pojo.LessonDetailsPojo

interface LessonListView {

        fun setSubjectData(topics: List<SubjectData>?)
        fun hideProgress()
        fun showProgress()
        fun apiError(s: String)
        fun setChapterData(chapters: List<Chapter>?)
        fun setChapterDataError(msg: String?)
        fun showClass(lessons: List<LessonDetailsPojo>?)
        fun showClassError(msg: String)
        fun fileSubmitError(s: String?)
        fun fileSubmitSuccess()

}
