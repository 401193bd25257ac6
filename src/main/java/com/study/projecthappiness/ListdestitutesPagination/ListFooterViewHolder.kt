package com.study.projecthappiness.ListdestitutesPagination

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.study.projecthappiness.Pagination.State

/**
 * Last row of a paged list while a page loads or has failed; a tap on the error text retries.
 */
class ListFooterViewHolder(private val textView: TextView) : RecyclerView.ViewHolder(textView) {

    /**
     * Every state but ERROR shows the loading text. The listener is set again on each bind, so a
     * row rebound out of ERROR no longer retries.
     */
    fun bind(state: State?, retry: () -> Unit) {
        textView.text = if (state == State.ERROR) "Error, tap to retry" else "Loading..."
        textView.setOnClickListener { if (state == State.ERROR) retry() }
    }

    companion object {
        fun create(parent: ViewGroup): ListFooterViewHolder {
            val textView = TextView(parent.context)
            textView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            textView.gravity = Gravity.CENTER
            // setPadding takes pixels, not dp.
            textView.setPadding(16, 16, 16, 16)
            return ListFooterViewHolder(textView)
        }
    }
}
