package com.study.projecthappiness.ListdestitutesPagination

import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.torviro.RemarkViewHolder
import com.weldelin.amruthateacher.Pojo.RemarkList
import com.study.projecthappiness.Pagination.State

class RemarkListAdapter(private val retry: () -> Unit) :
    PagedListAdapter<RemarkList, RecyclerView.ViewHolder>(NewsDiffCallback) {

    private val DATA_VIEW_TYPE = 1
    private val FOOTER_VIEW_TYPE = 2

    private var state = State.DONE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == DATA_VIEW_TYPE) RemarkViewHolder.create(parent) else ListFooterViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == DATA_VIEW_TYPE)
            (holder as RemarkViewHolder).bind(getItem(position))
        else (holder as ListFooterViewHolder).bind(state, retry)
    }

    override fun getItemViewType(position: Int): Int {
        return if (position < super.getItemCount()) DATA_VIEW_TYPE else FOOTER_VIEW_TYPE
    }

    override fun getItemCount(): Int {
        return super.getItemCount() + if (hasFooter()) 1 else 0
    }

    private fun hasFooter(): Boolean {
        return super.getItemCount() != 0 && (state == State.LOADING || state == State.ERROR)
    }

    fun setState(state: State) {
        this.state = state
        notifyDataSetChanged()
    }

    companion object {
        val NewsDiffCallback = object : DiffUtil.ItemCallback<RemarkList>() {
            override fun areItemsTheSame(oldItem: RemarkList, newItem: RemarkList): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: RemarkList, newItem: RemarkList): Boolean {
                return oldItem == newItem
            }
        }
    }
}
