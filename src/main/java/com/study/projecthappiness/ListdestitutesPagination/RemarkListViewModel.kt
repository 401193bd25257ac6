/*
 * Pages the remarks for one user, class and section by calling viewRemark with each page index and
 * a count of "10". Items are delivered only when a reply's status is true.
 */
package com.study.projecthappiness.ListdestitutesPagination

import androidx.lifecycle.LiveData
import com.study.firebasecrash.Retrofit.ApiClient
import com.study.projecthappiness.Pagination.State
import com.weldelin.amruthateacher.Pojo.RemarkList
import com.weldelin.amruthateacher.Pojo.Remark

/**
 * The request passes sectionid before classid, so this order must match viewRemark's parameters.
 */
class RemarkListViewModel(userid: String, classid: String, sectionid: String) : PortalListViewModel<RemarkList, Remark>(
    { ApiClient.getClient.viewRemark(it, "10", userid, sectionid, classid) }, { it?.status }, { it?.data }
) {

    // Each read builds a new switchMap over the factory's sources, so read it once per observer.
    val state: LiveData<State> get() = listState

    /** Lists the remarks of other filters: a new newsList, which the screen observes again. */
    fun dataClear(userid: String, classid: String, sectionid: String) =
        reload { ApiClient.getClient.viewRemark(it, "10", userid, sectionid, classid) }
}
