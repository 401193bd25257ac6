/*
 * Shows paged HomeworkViewList items, one HomeWorkViewHolder per data row; StatePagedListAdapter
 * adds the loading or error footer and the retry tap.
 */
package com.study.projecthappiness.ListdestitutesPagination

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torviro.HomeWorkViewHolder
import com.weldelin.amruthateacher.Pojo.HomeworkViewList

class HomeworkListAdapter(retry: () -> Unit) : StatePagedListAdapter<HomeworkViewList>(retry) {

    override fun createRow(parent: ViewGroup): RecyclerView.ViewHolder = HomeWorkViewHolder.create(parent)

    /**
     * The cast holds because createRow makes only HomeWorkViewHolder rows and the base class calls
     * bindRow only for data positions.
     */
    override fun bindRow(holder: RecyclerView.ViewHolder, item: HomeworkViewList?, position: Int) =
        (holder as HomeWorkViewHolder).bind(item)
}
