/*
 * Appends at most one footer row after the paged items. Positions below the paged count are data
 * rows built by the subclass, and the position after them is the footer. The footer exists only
 * while state, set through setState, is LOADING or ERROR.
 */
package com.study.projecthappiness.ListdestitutesPagination

import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.study.projecthappiness.Pagination.State

/**
 * A paged list whose rows come from [createRow]/[bindRow]; while rows are shown, a footer row tells
 * that a page is loading or has failed, and a tap on the failure calls [retry].
 */
abstract class StatePagedListAdapter<T>(private val retry: () -> Unit) :
    PagedListAdapter<T, RecyclerView.ViewHolder>(SameItem<T>()) {

    private val DATA_VIEW_TYPE = 1
    private val FOOTER_VIEW_TYPE = 2

    /**
     * Starts as DONE, so no footer shows until a load state arrives.
     */
    private var state = State.DONE

    abstract fun createRow(parent: ViewGroup): RecyclerView.ViewHolder

    abstract fun bindRow(holder: RecyclerView.ViewHolder, item: T?, position: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == DATA_VIEW_TYPE) createRow(parent) else ListFooterViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == DATA_VIEW_TYPE) bindRow(holder, getItem(position), position)
        else (holder as ListFooterViewHolder).bind(state, retry)
    }

    override fun getItemViewType(position: Int): Int {
        // Example: with 10 items and state LOADING, getItemCount is 11; positions 0 to 9 are data
        // and 10 is the footer.
        return if (position < super.getItemCount()) DATA_VIEW_TYPE else FOOTER_VIEW_TYPE
    }

    override fun getItemCount(): Int {
        return super.getItemCount() + if (hasFooter()) 1 else 0
    }

    private fun hasFooter(): Boolean {
        // With zero data rows no footer is added, so the first page's loading or error state is
        // not shown inside the list.
        return super.getItemCount() != 0 && (state == State.LOADING || state == State.ERROR)
    }

    fun setState(state: State) {
        this.state = state
        // Every row is redrawn because the footer may appear, vanish or change its text.
        notifyDataSetChanged()
    }

    /**
     * equals serves both checks, so an item that stays equal after its fields change is not
     * rebound.
     */
    private class SameItem<T> : DiffUtil.ItemCallback<T>() {
        override fun areItemsTheSame(oldItem: T, newItem: T) = oldItem == newItem

        override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem == newItem
    }
}
