package com.study.projecthappiness.ListdestitutesPagination

import androidx.lifecycle.LiveData
import com.study.firebasecrash.Retrofit.ApiClient
import com.study.projecthappiness.Pagination.State
import com.weldelin.amruthateacher.Pojo.CircularDetails
import com.weldelin.amruthateacher.Pojo.Circular

/** getNotice pages by index and count only, so teamId, keyword, from and to are not sent. */
class NewsListViewModel(teamId: String, keyword: String, from: String, to: String) : PortalListViewModel<CircularDetails?, Circular>(
    { ApiClient.getClient.getCircular(it, "10") }, { it?.status }, { it?.data }
) {

    // This exposes the protected listState. Each call builds a new switchMap, so observe the
    // returned LiveData once.
    fun getState(): LiveData<State> = listState
}
