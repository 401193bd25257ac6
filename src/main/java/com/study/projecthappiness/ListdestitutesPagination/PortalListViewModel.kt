package com.study.projecthappiness.ListdestitutesPagination

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.study.projecthappiness.Pagination.State
import io.reactivex.disposables.CompositeDisposable
import retrofit2.Call

/**
 * A paged portal list built as HomeWorkListViewModel builds its list: newsList, the state of the
 * newest page source, retry() and listIsEmpty().
 */
open class PortalListViewModel<T, R>(
    private var request: (index: String) -> Call<R>,
    private val status: (R?) -> Boolean?,
    private val items: (R?) -> List<T>?
) : ViewModel() {

    private val compositeDisposable = CompositeDisposable()
    /**
     * Size 5 and the hint of 10 shape only Paging's requests. The shown requests pass "10" for
     * every page regardless.
     */
    private val pageSize = 5
    private val config = PagedList.Config.Builder()
        .setPageSize(pageSize)
        .setInitialLoadSizeHint(pageSize * 2)
        .setEnablePlaceholders(false)
        .build()
    private val dataSourceFactory = PortalDataSourceFactory { PortalDataSource(compositeDisposable, request, status, items) }

    /**
     * reload replaces this LiveData, so a screen that still holds the old one keeps the old list.
     */
    var newsList: LiveData<PagedList<T>> = LivePagedListBuilder(dataSourceFactory, config).build()
        private set

    /** Follows whichever page source the factory publishes last. */
    protected val listState: LiveData<State>
        get() = Transformations.switchMap(dataSourceFactory.dataSourceLiveData) { it.state }

    /** A new newsList over [request]; callers observe newsList and the state again afterwards. */
    protected fun reload(request: (index: String) -> Call<R>) {
        this.request = request
        // The new builder gets its source from the same factory, which posts it. listState and
        // retry move to it once the new list is observed.
        newsList = LivePagedListBuilder(dataSourceFactory, config).build()
    }

    fun retry() {
        // This reads the last posted source. Before the first post lands it is null and the call
        // does nothing.
        dataSourceFactory.dataSourceLiveData.value?.retry()
    }

    fun listIsEmpty(): Boolean {
        // This is true until the first page arrives, as well as for a list that is really empty.
        return newsList.value?.isEmpty() ?: true
    }

    override fun onCleared() {
        super.onCleared()
        // This stops pending retries only. Calls already enqueued are not cancelled.
        compositeDisposable.dispose()
    }
}
