package com.study.projecthappiness.ListdestitutesPagination

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.weldelin.amruthateacher.Pojo.Questions
import io.reactivex.disposables.CompositeDisposable

class discussionDataSourceFactory(private val contentId: String, private val compositeDisposable: CompositeDisposable):
    DataSource.Factory<Int, Questions>() {

    val newsDataSourceLiveData = MutableLiveData<discussionDataSource>()

    override fun create(): DataSource<Int, Questions> {
        val newsDataSource = discussionDataSource(contentId, compositeDisposable)
        newsDataSourceLiveData.postValue(newsDataSource)
        return newsDataSource
    }
}
