package com.study.projecthappiness.ListdestitutesPagination

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.weldelin.amruthateacher.Pojo.CircularDetails
import io.reactivex.disposables.CompositeDisposable

class NewsDataSourceFactory(private val compositeDisposable: CompositeDisposable):
    DataSource.Factory<Int, CircularDetails?>() {

    val newsDataSourceLiveData = MutableLiveData<NewsDataSource>()

    override fun create(): DataSource<Int, CircularDetails?> {
        val newsDataSource = NewsDataSource(compositeDisposable)
        newsDataSourceLiveData.postValue(newsDataSource)
        return newsDataSource
    }
}
