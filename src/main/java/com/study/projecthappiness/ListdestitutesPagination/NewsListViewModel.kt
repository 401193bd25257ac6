package com.study.projecthappiness.ListdestitutesPagination

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.weldelin.amruthateacher.Pojo.CircularDetails
import com.study.projecthappiness.Pagination.State
import io.reactivex.disposables.CompositeDisposable

/**
 * getNotice pages by index and count only, so teamId, keyword, from and to are not sent.
 */
class NewsListViewModel(teamId: String, keyword: String, from: String, to: String) : ViewModel() {

    private val compositeDisposable = CompositeDisposable()
    private val pageSize = 5
    private val newsDataSourceFactory: NewsDataSourceFactory = NewsDataSourceFactory(compositeDisposable)

    val newsList: LiveData<PagedList<CircularDetails?>>

    init {

        val config = PagedList.Config.Builder()
            .setPageSize(pageSize)
            .setInitialLoadSizeHint(pageSize * 2)
            .setEnablePlaceholders(false)
            .build()

        newsList = LivePagedListBuilder(newsDataSourceFactory, config).build()
    }

    /**
     * Follows whichever NewsDataSource the factory publishes last.
     */
    fun getState(): LiveData<State> = Transformations.switchMap<NewsDataSource,
            State>(newsDataSourceFactory.newsDataSourceLiveData, NewsDataSource::state)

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
