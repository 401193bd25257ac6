/*
 * Pages the content of one chapter id by calling getUnitContent with each page index and a count
 * of "10"; only a status of true delivers items.
 */
package com.study.projecthappiness.ListdestitutesPagination

import androidx.lifecycle.LiveData
import com.study.firebasecrash.Retrofit.ApiClient
import com.study.projecthappiness.Pagination.State
import com.weldelin.amruthateacher.Pojo.contentDetails
import com.weldelin.amruthateacher.Pojo.ChapterContentDatamodel

class unitcontentListViewModel(chapterId: String) : PortalListViewModel<contentDetails, ChapterContentDatamodel>(
    { ApiClient.getClient.getUnitContent(it, "10", chapterId) }, { it?.status }, { it?.data }
) {

    val state: LiveData<State> get() = listState
}
