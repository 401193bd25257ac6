package com.study.projecthappiness.ListdestitutesPagination

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import com.weldelin.amruthateacher.Pojo.contentDetails
import com.weldelin.amruthateacher.Pojo.ChapterContentDatamodel
import com.study.firebasecrash.Retrofit.ApiClient
import com.study.projecthappiness.Pagination.State
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class unitcontentDataSource(private val chapterId: String, private val compositeDisposable: CompositeDisposable):
    PageKeyedDataSource<Int, contentDetails>() {


    var state: MutableLiveData<State> = MutableLiveData()
    private var retryCompletable: Completable? = null


    /**
     * Pages are 1-based, 10 items a page. A failed request posts ERROR and keeps a retry that
     * asks for the same page again; a status of false ends the list.
     */
    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, contentDetails>) {

        updateState(State.LOADING)

        ApiClient.getClient.getUnitContent("1", "10", chapterId).enqueue(object: Callback<ChapterContentDatamodel> {
            override fun onFailure(call: Call<ChapterContentDatamodel>, t: Throwable) {
                updateState(State.ERROR)
                setRetry(Action { loadInitial(params, callback) })
            }

            override fun onResponse(call: Call<ChapterContentDatamodel>, response: Response<ChapterContentDatamodel>) {

                if (response.isSuccessful())
                {
                    setRetry(null)
                    updateState(State.DONE)
                    if (response.body()?.status == true)
                    {
                        callback.onResult(response.body()?.data ?: listOf(), null, 2)
                    }
                } else
                {
                    updateState(State.ERROR)
                    setRetry(Action { loadInitial(params, callback) })
                }
            }
        })

    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, contentDetails>) {

        updateState(State.LOADING)

        ApiClient.getClient.getUnitContent(params.key.toString(), "10", chapterId).enqueue(object: Callback<ChapterContentDatamodel> {
            override fun onFailure(call: Call<ChapterContentDatamodel>, t: Throwable) {
                updateState(State.ERROR)
                setRetry(Action { loadAfter(params, callback) })
            }

            override fun onResponse(call: Call<ChapterContentDatamodel>, response: Response<ChapterContentDatamodel>) {

                if (response.isSuccessful())
                {
                    setRetry(null)
                    updateState(State.DONE)
                    if (response.body()?.status == true)
                    {
                        callback.onResult(response.body()?.data ?: listOf(), params.key + 1)
                    }
                } else
                {
                    updateState(State.ERROR)
                    setRetry(Action { loadAfter(params, callback) })
                }
            }
        })

    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, contentDetails>) {
        // No previous key is given, so this is never called.
    }

    private fun updateState(state: State) {
        this.state.postValue(state)
    }

    fun retry() {
        if (retryCompletable != null) {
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
