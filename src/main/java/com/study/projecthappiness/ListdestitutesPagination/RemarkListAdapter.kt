/*
 * Shows paged RemarkList items, one RemarkViewHolder per data row; the footer and retry handling
 * come from StatePagedListAdapter.
 */
package com.study.projecthappiness.ListdestitutesPagination

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torviro.RemarkViewHolder
import com.weldelin.amruthateacher.Pojo.RemarkList

class RemarkListAdapter(retry: () -> Unit) : StatePagedListAdapter<RemarkList>(retry) {

    override fun createRow(parent: ViewGroup): RecyclerView.ViewHolder = RemarkViewHolder.create(parent)

    /**
     * The cast holds because createRow makes only RemarkViewHolder rows for data positions.
     */
    override fun bindRow(holder: RecyclerView.ViewHolder, item: RemarkList?, position: Int) =
        (holder as RemarkViewHolder).bind(item)
}
