/*
 * Shows paged unit content, one unitcontentViewHolder per data row, and hands each row the delete
 * callback together with its adapter position.
 */
package com.study.projecthappiness.ListdestitutesPagination

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torviro.unitcontentViewHolder
import com.weldelin.amruthateacher.Pojo.contentDetails

class unitcontentListAdapter(retry: () -> Unit, private val onDelete: unitcontentViewHolder.OnDelete) : StatePagedListAdapter<contentDetails>(retry) {

    override fun createRow(parent: ViewGroup): RecyclerView.ViewHolder = unitcontentViewHolder.create(parent)

    /**
     * The position passed is the one at bind time; it is not updated if rows later shift.
     */
    override fun bindRow(holder: RecyclerView.ViewHolder, item: contentDetails?, position: Int) =
        (holder as unitcontentViewHolder).bind(item, onDelete, position)
}
