/*
 * Shows paged uploaded-document entries, one ViewUploadedDocViewHolder per data row, with the
 * footer and retry handled by StatePagedListAdapter.
 */
package com.study.projecthappiness.ListdestitutesPagination

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torviro.ViewUploadedDocViewHolder
import com.weldelin.amruthateacher.Pojo.DocumentdetailsDatamodel

class ViewUploadedDocListAdapter(retry: () -> Unit) : StatePagedListAdapter<DocumentdetailsDatamodel>(retry) {

    override fun createRow(parent: ViewGroup): RecyclerView.ViewHolder = ViewUploadedDocViewHolder.create(parent)

    /**
     * The cast holds because createRow makes only ViewUploadedDocViewHolder rows for data
     * positions.
     */
    override fun bindRow(holder: RecyclerView.ViewHolder, item: DocumentdetailsDatamodel?, position: Int) =
        (holder as ViewUploadedDocViewHolder).bind(item)
}
