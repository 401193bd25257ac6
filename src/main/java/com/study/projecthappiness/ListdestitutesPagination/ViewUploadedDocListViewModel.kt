/*
 * Pages the uploads of one homework id by calling viewUploads with each page index and a count of
 * "10". Only replies whose status is true deliver items.
 */
package com.study.projecthappiness.ListdestitutesPagination

import androidx.lifecycle.LiveData
import com.study.firebasecrash.Retrofit.ApiClient
import com.study.projecthappiness.Pagination.State
import com.weldelin.amruthateacher.Pojo.DocumentdetailsDatamodel
import com.weldelin.amruthateacher.Pojo.DocumentDatamodel

class ViewUploadedDocListViewModel(homeworkId: String) : PortalListViewModel<DocumentdetailsDatamodel, DocumentDatamodel>(
    { ApiClient.getClient.viewUploads(it, "10", homeworkId) }, { it?.status }, { it?.data }
) {

    // Exposes the protected listState; each read creates a new switchMap.
    val state: LiveData<State> get() = listState
}
