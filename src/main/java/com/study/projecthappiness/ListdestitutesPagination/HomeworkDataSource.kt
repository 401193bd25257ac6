/*
 * Loads a teacher's homework page by page for the Paging library, calling viewHomework with the
 * page number as index and a fixed count of 10. loadInitial fetches page 1 and hands back 2 as the
 * next key; each loadAfter fetches its key and hands back key + 1. Progress is published through
 * state, and a failed load is stored as a Completable that retry() runs again on an io thread.
 */
package com.study.projecthappiness.ListdestitutesPagination

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import com.weldelin.amruthateacher.Pojo.HomeworkViewList
import com.weldelin.amruthateacher.Pojo.ViewHomework
import com.study.firebasecrash.Retrofit.ApiClient
import com.study.projecthappiness.Pagination.State
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class HomeworkDataSource(private val teacherId: String, private val compositeDisposable: CompositeDisposable):
    PageKeyedDataSource<Int, HomeworkViewList>() {


    /**
     * Set only through updateState; HomeWorkListViewModel.getState reaches it with switchMap.
     */
    var state: MutableLiveData<State> = MutableLiveData()
    /**
     * Holds the last failed load; it is replaced on each failure and is never cleared after a
     * success.
     */
    private var retryCompletable: Completable? = null


    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, HomeworkViewList>) {

        updateState(State.LOADING)

        // params.requestedLoadSize is ignored; the request is always index "1", count "10".
        ApiClient.getClient.viewHomework("1", "10", teacherId).enqueue(object: Callback<ViewHomework> {
                // On failure the state becomes ERROR and retry() asks for the first page again.
                override fun onFailure(call: Call<ViewHomework>, t: Throwable) {
                    updateState(State.ERROR)
                    setRetry(Action { loadInitial(params, callback) })
                }

                override fun onResponse(call: Call<ViewHomework>, response: Response<ViewHomework>) {


                    // Non-2xx replies are passed to onFailure wrapped in HttpException, so they
                    // set ERROR and record a retry just as network errors do.
                    if (response.isSuccessful() )
                    {
                        // On status false the state becomes DONE but callback is never called, so
                        // no first page is delivered.
                        if(response.body()?.status!!)
                        {

                            updateState(State.DONE)
                            // A null previous key makes the Paging library never call loadBefore;
                            // 2 becomes the key of the first loadAfter.
                            callback.onResult(response.body()?.data!!, null, 2)
                        } else
                        {
                            updateState(State.DONE)
                        }

                    } else onFailure(call, HttpException(response))

                }


            })

    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, HomeworkViewList>) {

        updateState(State.LOADING)

        // For example, key 3 sends index "3", count "10", and a successful reply passes 4 on.
        ApiClient.getClient.viewHomework(params.key.toString(), "10", teacherId).enqueue(object: Callback<ViewHomework> {
            override fun onFailure(call: Call<ViewHomework>, t: Throwable) {
                updateState(State.ERROR)
                setRetry(Action { loadAfter(params, callback) })
            }

            override fun onResponse(call: Call<ViewHomework>, response: Response<ViewHomework>) {


                if (response.isSuccessful() )
                {


                    // Status false ends paging here: DONE is posted without calling callback, so
                    // no further loadAfter follows.
                    if(response.body()?.status!!)
                    {
                        updateState(State.DONE)
                        // The next key is always given, so paging stops only when a request
                        // returns status false, or fails until retry() asks again.
                        callback.onResult(response.body()?.data!!, params.key + 1)

                    } else
                    {
                        updateState(State.DONE)
                    }
                } else onFailure(call, HttpException(response))
            }
        })

    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, HomeworkViewList>) {
        // Throws if reached; loadInitial gives no previous key, so the Paging library does not
        // call it.
        TODO("not implemented")
    }

    private fun updateState(state: State) {
        // postValue works from any thread; observers receive the value later on the main thread,
        // so quick successive posts may show only the last.
        this.state.postValue(state)
    }

    fun retry() {
        // Runs again the load whose failure setRetry recorded; does nothing before any failure.
        if (retryCompletable != null) {
            compositeDisposable.add(retryCompletable!!
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe())
        }
    }

    private fun setRetry(action: Action?) {
        // Wraps the action so retry() can subscribe to it on Schedulers.io; the wrapped load then
        // enqueues a new request from that thread.
        retryCompletable = if (action == null) null else Completable.fromAction(action)
    }



}
