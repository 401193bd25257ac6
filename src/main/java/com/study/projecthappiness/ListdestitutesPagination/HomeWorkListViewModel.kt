package com.study.projecthappiness.ListdestitutesPagination

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.weldelin.amruthateacher.Pojo.HomeworkViewList
import com.study.projecthappiness.Pagination.State
import io.reactivex.disposables.CompositeDisposable

/**
 * team_id goes to the data source factory as the teacher_id of each viewHomework request.
 */
class HomeWorkListViewModel(team_id: String) : ViewModel() {

    private val compositeDisposable = CompositeDisposable()
    private val pageSize = 5
    private var newsDataSourceFactory: HomeworkDataSourceFactory = HomeworkDataSourceFactory(team_id, compositeDisposable)

    var newsList: LiveData<PagedList<HomeworkViewList>>

    init {

        // The initial hint of pageSize * 2 (10) is ignored by HomeworkDataSource, which always
        // asks the server for 10 items per page.
        val config = PagedList.Config.Builder()
            .setPageSize(pageSize)
            .setInitialLoadSizeHint(pageSize * 2)
            .setEnablePlaceholders(false)
            .build()

        newsList = LivePagedListBuilder(newsDataSourceFactory, config).build()
    }

    /**
     * switchMap follows whichever HomeworkDataSource the factory publishes last, so observers see
     * the state of the current source.
     */
    fun getState(): LiveData<State> = Transformations.switchMap<HomeworkDataSource,
            State>(newsDataSourceFactory.newsDataSourceLiveData, HomeworkDataSource::state)

    fun retry() {
        newsDataSourceFactory.newsDataSourceLiveData.value?.retry()
    }

    /**
     * keyword is not used. This replaces both the factory and newsList, so observers of the old
     * newsList or of getState() keep the previous source and must subscribe again.
     */
    fun dataClear(teamId: String, keyword: String) {
        newsDataSourceFactory = HomeworkDataSourceFactory(teamId, compositeDisposable)
        val config = PagedList.Config.Builder()
            .setPageSize(pageSize)
            .setInitialLoadSizeHint(pageSize * 2)
            .setEnablePlaceholders(false)
            .build()
        newsList = LivePagedListBuilder(newsDataSourceFactory, config).build()
    }

    fun listIsEmpty(): Boolean {
        // A list that has not loaded yet counts as empty.
        return newsList.value?.isEmpty() ?: true
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes retry subscriptions added by data sources that share this disposable.
        compositeDisposable.dispose()
    }
}
