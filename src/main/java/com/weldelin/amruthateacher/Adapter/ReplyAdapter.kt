/*
 * Shows a fixed list of ReplayDetails in row_reply rows, inflating them from the given activity.
 * Rows read the list by position, so the list must not shrink while it is shown.
 */
package com.weldelin.amruthateacher.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.weldelin.amruthateacher.Pojo.ReplayDetails
import com.weldelin.amruthateacher.R

/**
 * One row per reply: the teacher's name and surname, the comment and its post date.
 */
class ReplyAdapter(
    var activity: FragmentActivity?,
    val fragmentManager: FragmentManager?,
    val service: List<ReplayDetails>?
) : RecyclerView.Adapter<ReplyAdapter.ReplyHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReplyHolder {
        // The inflater comes from activity rather than from parent's context, so activity must be
        // set before rows are created.
        val view = LayoutInflater.from(activity).inflate(R.layout.row_reply, parent, false)
        return ReplyHolder(view)
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows, so the !! in onBindViewHolder is never reached with
        // null.
        return service?.size ?: 0
    }

    override fun onBindViewHolder(holder: ReplyHolder, position: Int) {
        val reply = service!![position]
        holder.txtName.text = reply.name + " " + reply.surname
        holder.txtComment.text = reply.comment
        holder.txtDate.text = reply.postDate
    }

    class ReplyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The three lookups run once per holder, and every later bind reuses these views.
         */
        var txtName = itemView.findViewById<View>(R.id.txtName) as TextView
        var txtComment = itemView.findViewById<View>(R.id.txtComment) as TextView
        var txtDate = itemView.findViewById<View>(R.id.txtDate) as TextView
    }
}
