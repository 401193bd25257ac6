/*
 * Exposes a teacher's homework as a LiveData of PagedList built by LivePagedListBuilder over
 * HomeworkDataSourceFactory, which creates the HomeworkDataSource that fetches pages. Loading
 * state and retry are taken from the factory's current data source. One CompositeDisposable is
 * shared by every factory this model creates and is disposed when the model is cleared, cancelling
 * pending retries.
 */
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
 * teacherId goes to the data source factory as the teacher_id of each viewHomework request.
 */
class HomeWorkListViewModel(teacherId: String) : ViewModel() {

    private val compositeDisposable = CompositeDisposable()
    private val pageSize = 5
    private var dataSourceFactory: HomeworkDataSourceFactory = HomeworkDataSourceFactory(teacherId, compositeDisposable)

    var newsList: LiveData<PagedList<HomeworkViewList>>

    init {

        // Asks for pages of 5 with a first load hint of 10, but HomeworkDataSource always requests
        // count "10", so the hints do not change what the server returns.
        val config = PagedList.Config.Builder()
            .setPageSize(pageSize)
            .setInitialLoadSizeHint(pageSize * 2)
            .setEnablePlaceholders(false)
            .build()

        newsList = LivePagedListBuilder(dataSourceFactory, config).build()
    }

    /**
     * switchMap follows whichever data source the factory last published, so state keeps tracking
     * after the source is recreated; the factory is read when this is called, so a LiveData
     * obtained before dataClear still follows the old factory.
     */
    fun getState(): LiveData<State> = Transformations.switchMap<HomeworkDataSource,
            State>(dataSourceFactory.dataSourceLiveData, HomeworkDataSource::state)

    fun retry() {
        dataSourceFactory.dataSourceLiveData.value?.retry()
    }

    /**
     * Replaces both the factory and newsList; anything observing the previous newsList keeps the
     * old list and must observe the new one to see the reload.
     */
    fun dataClear(teacherId: String, keyword: String) {
        dataSourceFactory = HomeworkDataSourceFactory(teacherId, compositeDisposable)
        val config = PagedList.Config.Builder()
            .setPageSize(pageSize)
            .setInitialLoadSizeHint(pageSize * 2)
            .setEnablePlaceholders(false)
            .build()
        newsList = LivePagedListBuilder(dataSourceFactory, config).build()
    }

    fun listIsEmpty(): Boolean {
        // Returns true while no PagedList has been delivered yet, as well as when the loaded list
        // has no items.
        return newsList.value?.isEmpty() ?: true
    }

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.dispose()
    }
}
