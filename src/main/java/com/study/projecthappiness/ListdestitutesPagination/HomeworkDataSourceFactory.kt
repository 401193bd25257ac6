package com.study.projecthappiness.ListdestitutesPagination

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.weldelin.amruthateacher.Pojo.HomeworkViewList
import io.reactivex.disposables.CompositeDisposable

class HomeworkDataSourceFactory(private val team_id: String, private val compositeDisposable: CompositeDisposable):
    DataSource.Factory<Int, HomeworkViewList>() {

    val newsDataSourceLiveData = MutableLiveData<HomeworkDataSource>()

    override fun create(): DataSource<Int, HomeworkViewList> {
        val newsDataSource = HomeworkDataSource(team_id, compositeDisposable)
        newsDataSourceLiveData.postValue(newsDataSource)
        return newsDataSource
    }
}
