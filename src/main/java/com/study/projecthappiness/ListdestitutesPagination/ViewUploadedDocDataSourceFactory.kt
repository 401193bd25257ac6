package com.study.projecthappiness.ListdestitutesPagination

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.weldelin.amruthateacher.Pojo.DocumentdetailsDatamodel
import io.reactivex.disposables.CompositeDisposable

class ViewUploadedDocDataSourceFactory(private val homeworkId: String, private val compositeDisposable: CompositeDisposable):
    DataSource.Factory<Int, DocumentdetailsDatamodel>() {

    val newsDataSourceLiveData = MutableLiveData<ViewUploadedDocDataSource>()

    override fun create(): DataSource<Int, DocumentdetailsDatamodel> {
        val newsDataSource = ViewUploadedDocDataSource(homeworkId, compositeDisposable)
        newsDataSourceLiveData.postValue(newsDataSource)
        return newsDataSource
    }
}
