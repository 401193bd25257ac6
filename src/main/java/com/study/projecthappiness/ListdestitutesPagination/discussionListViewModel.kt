/*
 * Pages the comments of one content id by calling getComments with each page index and a count of
 * "10"; items arrive only when status is true.
 */
package com.study.projecthappiness.ListdestitutesPagination

import androidx.lifecycle.LiveData
import com.study.firebasecrash.Retrofit.ApiClient
import com.study.projecthappiness.Pagination.State
import com.weldelin.amruthateacher.Pojo.Questions
import com.weldelin.amruthateacher.Pojo.QuestionmainPOjo

class discussionListViewModel(contentId: String) : PortalListViewModel<Questions, QuestionmainPOjo>(
    { ApiClient.getClient.getComments(it, "10", contentId) }, { it?.status }, { it?.data }
) {

    val state: LiveData<State> get() = listState
}
