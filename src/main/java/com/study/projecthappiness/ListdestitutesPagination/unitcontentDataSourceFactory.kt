package com.study.projecthappiness.ListdestitutesPagination

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.weldelin.amruthateacher.Pojo.contentDetails
import io.reactivex.disposables.CompositeDisposable

class unitcontentDataSourceFactory(private val chapterId: String, private val compositeDisposable: CompositeDisposable):
    DataSource.Factory<Int, contentDetails>() {

    val newsDataSourceLiveData = MutableLiveData<unitcontentDataSource>()

    override fun create(): DataSource<Int, contentDetails> {
        val newsDataSource = unitcontentDataSource(chapterId, compositeDisposable)
        newsDataSourceLiveData.postValue(newsDataSource)
        return newsDataSource
    }
}
