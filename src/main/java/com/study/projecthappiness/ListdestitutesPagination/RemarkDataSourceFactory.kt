package com.study.projecthappiness.ListdestitutesPagination

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.weldelin.amruthateacher.Pojo.RemarkList
import io.reactivex.disposables.CompositeDisposable

class RemarkDataSourceFactory(private val userid: String, private val classid: String, private val sectionid: String, private val compositeDisposable: CompositeDisposable):
    DataSource.Factory<Int, RemarkList>() {

    val newsDataSourceLiveData = MutableLiveData<RemarkDataSource>()

    override fun create(): DataSource<Int, RemarkList> {
        val newsDataSource = RemarkDataSource(userid, classid, sectionid, compositeDisposable)
        newsDataSourceLiveData.postValue(newsDataSource)
        return newsDataSource
    }
}
