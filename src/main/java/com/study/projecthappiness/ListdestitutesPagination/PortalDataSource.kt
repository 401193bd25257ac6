package com.study.projecthappiness.ListdestitutesPagination

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import androidx.paging.PageKeyedDataSource
import com.study.projecthappiness.Pagination.State
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Pages one portal list as HomeworkDataSource does: [request] gets the page index, from "1", with 10
 * items a page, and the next key is the page + 1. A failed request posts ERROR and keeps a retry that
 * asks for the same page again; a reply whose status is not true ends the list.
 */
class PortalDataSource<T, R>(
    private val compositeDisposable: CompositeDisposable,
    private val request: (index: String) -> Call<R>,
    private val status: (R?) -> Boolean?,
    private val items: (R?) -> List<T>?
) : PageKeyedDataSource<Int, T>() {

    var state: MutableLiveData<State> = MutableLiveData()
    private var retryCompletable: Completable? = null

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, T>) {
        // The initial load ignores the requested size and always asks for page "1". A retry runs
        // loadInitial again with the same callback.
        load(1, Action { loadInitial(params, callback) }) { callback.onResult(it, null, 2) }
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, T>) {
        // params.key is the page just requested, so asking for page 3 hands on 4 as the next key.
        load(params.key, Action { loadAfter(params, callback) }) { callback.onResult(it, params.key + 1) }
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, T>) {
        // No previous key is given, so this is never called.
    }

    private fun load(page: Int, again: Action, deliver: (List<T>) -> Unit) {
        // LOADING is posted first, so observers see it before the reply's DONE or ERROR.
        state.postValue(State.LOADING)
        request(page.toString()).enqueue(object : Callback<R> {
            override fun onFailure(call: Call<R>, t: Throwable) = failed(again)

            override fun onResponse(call: Call<R>, response: Response<R>) {
                // A non-2xx reply counts as a failure and keeps a retry, the same as a network
                // error.
                if (!response.isSuccessful) return failed(again)
                setRetry(null)
                // DONE is posted even when status is not true. In that case no callback fires, so
                // no further page is asked for.
                state.postValue(State.DONE)
                // A true status with no data delivers an empty page rather than none.
                if (status(response.body()) == true) deliver(items(response.body()) ?: listOf())
            }
        })
    }

    private fun failed(again: Action) {
        state.postValue(State.ERROR)
        // Each failure replaces the stored retry, so only the latest failed page is asked for
        // again.
        setRetry(again)
    }

    fun retry() {
        // A success clears the stored action, so after it there is nothing to retry.
        if (retryCompletable != null) {
            // The stored action runs on an io thread. It is added to the disposable so that
            // onCleared stops it.
            compositeDisposable.add(retryCompletable!!
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe())
        }
    }

    private fun setRetry(action: Action?) {
        retryCompletable = if (action == null) null else Completable.fromAction(action)
    }
}

/** Makes the page sources of one list and publishes the newest in [dataSourceLiveData]. */
class PortalDataSourceFactory<T>(private val newSource: () -> PortalDataSource<T, *>) : DataSource.Factory<Int, T>() {

    val dataSourceLiveData = MutableLiveData<PortalDataSource<T, *>>()

    /**
     * The source is posted rather than set, so state and retry follow the new source only once the
     * post lands.
     */
    override fun create(): DataSource<Int, T> {
        val source = newSource()
        dataSourceLiveData.postValue(source)
        return source
    }
}
