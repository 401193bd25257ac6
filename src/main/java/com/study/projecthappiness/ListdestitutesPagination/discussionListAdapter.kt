/*
 * Shows paged discussion questions, one discussionViewHolder per data row. The content id and
 * audio-reply callback are passed through to every row for its reply actions.
 */
package com.study.projecthappiness.ListdestitutesPagination

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torviro.discussionViewHolder
import com.weldelin.amruthateacher.Pojo.Questions

class discussionListAdapter(retry: () -> Unit, private val contentId: String, private val onAudioReply: discussionViewHolder.OnAudioReply) : StatePagedListAdapter<Questions>(retry) {

    override fun createRow(parent: ViewGroup): RecyclerView.ViewHolder = discussionViewHolder.create(parent)

    /**
     * Each row receives the same contentId and onAudioReply, so a single callback serves every
     * question.
     */
    override fun bindRow(holder: RecyclerView.ViewHolder, item: Questions?, position: Int) =
        (holder as discussionViewHolder).bind(item, contentId, onAudioReply)
}
