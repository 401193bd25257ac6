package com.study.projecthappiness.ListdestitutesPagination

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.weldelin.amruthateacher.Pojo.contentDetails
import com.study.projecthappiness.Pagination.State
import io.reactivex.disposables.CompositeDisposable

class unitcontentListViewModel(chapterId: String) : ViewModel() {

    private val compositeDisposable = CompositeDisposable()
    private val pageSize = 5
    private val newsDataSourceFactory: unitcontentDataSourceFactory = unitcontentDataSourceFactory(chapterId, compositeDisposable)

    val newsList: LiveData<PagedList<contentDetails>>

    init {

        val config = PagedList.Config.Builder()
            .setPageSize(pageSize)
            .setInitialLoadSizeHint(pageSize * 2)
            .setEnablePlaceholders(false)
            .build()

        newsList = LivePagedListBuilder(newsDataSourceFactory, config).build()
    }

    /**
     * Follows whichever unitcontentDataSource the factory publishes last.
     */
    val state: LiveData<State>
        get() = Transformations.switchMap<unitcontentDataSource,
            State>(newsDataSourceFactory.newsDataSourceLiveData, unitcontentDataSource::state)

    fun retry() {
        newsDataSourceFactory.newsDataSourceLiveData.value?.retry()
    }

    fun listIsEmpty(): Boolean {
        return newsList.value?.isEmpty() ?: true
    }

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.dispose()
    }
}
