/*
 * Shows paged news items, one NewsViewHolder per data row; the footer and retry handling come from
 * StatePagedListAdapter.
 */
package com.study.projecthappiness.ListdestitutesPagination

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torviro.NewsViewHolder
import com.weldelin.amruthateacher.Pojo.CircularDetails

class NewsListAdapter(retry: () -> Unit) : StatePagedListAdapter<CircularDetails?>(retry) {

    override fun createRow(parent: ViewGroup): RecyclerView.ViewHolder = NewsViewHolder.create(parent)

    /**
     * The item can be null because the list type itself is CircularDetails?, and
     * NewsViewHolder.bind receives it as given.
     */
    override fun bindRow(holder: RecyclerView.ViewHolder, item: CircularDetails?, position: Int) =
        (holder as NewsViewHolder).bind(item)
}
