/*
 * Each bind gives the row's title view a new click listener that reads the entry at the bound
 * position when tapped. SubjectDialog is the caller here.
 */
package com.weldelin.amruthateacher.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.app.khmhsschild.Datamodels.SubjectData
import com.weldelin.amruthateacher.R

/**
 * Lists a lesson's topics (SubjectData) in class_list_row rows and reports the tapped one's id and
 * title through OnItemClick, which must be set with setItemClickListener first.
 */
class TopicDialogAdapter(
    var activity: FragmentActivity?,
    val service: List<SubjectData>
) : RecyclerView.Adapter<TopicDialogAdapter.ListDialogViewHolder>() {

    /**
     * This is lateinit, so a tap before setItemClickListener throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onItemClickListener: OnItemClick

    fun setItemClickListener(listener: OnItemClick) {
        onItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListDialogViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.class_list_row, parent, false)
        return ListDialogViewHolder(view)
    }

    override fun getItemCount(): Int {
        return service.size
    }

    override fun onBindViewHolder(holder: ListDialogViewHolder, position: Int) {
        holder.txtName.text = service[position].title
        holder.txtName.setOnClickListener {
            // The tapped entry must have both a non-null id and a non-null title. position is the
            // one captured at bind.
            onItemClickListener.onItemClick(service[position].id!!, service[position].title!!)
        }
    }

    interface OnItemClick {
        fun onItemClick(id: String, name: String)
    }

    class ListDialogViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Only this text view takes taps, not the whole itemView.
         */
        var txtName = itemView.findViewById<View>(R.id.txtName) as TextView
    }
}
