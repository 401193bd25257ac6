/*
 * Supplies the paging library with a fresh HomeworkDataSource for one teacher id each time create
 * is called, sharing one CompositeDisposable across all of them.
 */
package com.study.projecthappiness.ListdestitutesPagination

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.weldelin.amruthateacher.Pojo.HomeworkViewList
import io.reactivex.disposables.CompositeDisposable

class HomeworkDataSourceFactory(private val teacherId: String, private val compositeDisposable: CompositeDisposable):
    DataSource.Factory<Int, HomeworkViewList>() {

    val dataSourceLiveData = MutableLiveData<HomeworkDataSource>()

    override fun create(): DataSource<Int, HomeworkViewList> {
        val dataSource = HomeworkDataSource(teacherId, compositeDisposable)
        // postValue lets create run off the main thread, and observers of dataSourceLiveData
        // always reach the newest source, for example to retry it.
        dataSourceLiveData.postValue(dataSource)
        return dataSource
    }
}
