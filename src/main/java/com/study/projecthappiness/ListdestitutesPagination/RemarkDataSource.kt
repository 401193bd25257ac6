package com.study.projecthappiness.ListdestitutesPagination

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import com.weldelin.amruthateacher.Pojo.RemarkList
import com.weldelin.amruthateacher.Pojo.Remark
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

class RemarkDataSource(private val userid: String, private val classid: String, private val sectionid: String, private val compositeDisposable: CompositeDisposable):
    PageKeyedDataSource<Int, RemarkList>() {


    var state: MutableLiveData<State> = MutableLiveData()
    private var retryCompletable: Completable? = null


    /**
     * Pages are 1-based, 10 items a page. A failed request posts ERROR and keeps a retry that
     * asks for the same page again; a status of false ends the list.
     */
    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, RemarkList>) {

        updateState(State.LOADING)

        ApiClient.getClient.viewRemark("1", "10", userid, sectionid, classid).enqueue(object: Callback<Remark> {
            override fun onFailure(call: Call<Remark>, t: Throwable) {
                updateState(State.ERROR)
                setRetry(Action { loadInitial(params, callback) })
            }

            override fun onResponse(call: Call<Remark>, response: Response<Remark>) {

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

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, RemarkList>) {

        updateState(State.LOADING)

        ApiClient.getClient.viewRemark(params.key.toString(), "10", userid, sectionid, classid).enqueue(object: Callback<Remark> {
            override fun onFailure(call: Call<Remark>, t: Throwable) {
                updateState(State.ERROR)
                setRetry(Action { loadAfter(params, callback) })
            }

            override fun onResponse(call: Call<Remark>, response: Response<Remark>) {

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

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, RemarkList>) {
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
