package com.study.projecthappiness.ListdestitutesPagination

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.weldelin.amruthateacher.Pojo.RemarkList
import com.study.projecthappiness.Pagination.State
import io.reactivex.disposables.CompositeDisposable

class RemarkListViewModel(userid: String, classid: String, sectionid: String) : ViewModel() {

    private val compositeDisposable = CompositeDisposable()
    private val pageSize = 5
    private var newsDataSourceFactory: RemarkDataSourceFactory = RemarkDataSourceFactory(userid, classid, sectionid, compositeDisposable)

    var newsList: LiveData<PagedList<RemarkList>>

    init {

        val config = PagedList.Config.Builder()
            .setPageSize(pageSize)
            .setInitialLoadSizeHint(pageSize * 2)
            .setEnablePlaceholders(false)
            .build()

        newsList = LivePagedListBuilder(newsDataSourceFactory, config).build()
    }

    /**
     * Follows whichever RemarkDataSource the factory publishes last.
     */
    val state: LiveData<State>
        get() = Transformations.switchMap<RemarkDataSource,
            State>(newsDataSourceFactory.newsDataSourceLiveData, RemarkDataSource::state)

    fun retry() {
        newsDataSourceFactory.newsDataSourceLiveData.value?.retry()
    }

    /**
     * Replaces the factory and newsList for the new filters; callers observe newsList and state
     * again afterwards.
     */
    fun dataClear(userid: String, classid: String, sectionid: String) {
        newsDataSourceFactory = RemarkDataSourceFactory(userid, classid, sectionid, compositeDisposable)
        val config = PagedList.Config.Builder()
            .setPageSize(pageSize)
            .setInitialLoadSizeHint(pageSize * 2)
            .setEnablePlaceholders(false)
            .build()
        newsList = LivePagedListBuilder(newsDataSourceFactory, config).build()
    }

    fun listIsEmpty(): Boolean {
        return newsList.value?.isEmpty() ?: true
    }

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.dispose()
    }
}
