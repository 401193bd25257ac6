/*
 * Shows each string of the given list as one tappable row and hands the tapped string back to
 * whoever registered an OnItemClick. RecyclerView calls getItemCount for the row count,
 * onCreateViewHolder to inflate rows and onBindViewHolder to fill them, and the listener has to be
 * registered before the first tap.
 */
package com.weldelin.amruthateacher.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.weldelin.amruthateacher.R

/**
 * Lists plain strings in class_list_row rows and reports the tapped string through OnItemClick.
 */
class StatusDialogAdapter(var activity: FragmentActivity?,
                          val fragmentManager: FragmentManager?,
                          val service: ArrayList<String>) : RecyclerView.Adapter<StatusDialogAdapter.ListDialogViewHolder>() {

    /**
     * Must be set through setItemClickListener before any row is tapped, or the click throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onItemClickListener: OnItemClick

    fun setItemClickListener(listener: OnItemClick) {
        onItemClickListener = listener
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListDialogViewHolder {
        // The row is inflated with the activity's context, and false is passed so that
        // RecyclerView attaches the row to parent, not the inflater.
        val itemView = LayoutInflater.from(activity).inflate(
                R.layout.class_list_row,
                parent, false
        )
        return ListDialogViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return service.size
    }

    override fun onBindViewHolder(holder: ListDialogViewHolder, position: Int) {
        holder.txtName.text = service[position]

        // Each bind replaces the row's earlier listener, so a recycled row reports the string of
        // the position it was last bound to.
        holder.txtName.setOnClickListener {

            onItemClickListener.onItemClick(service[position])
        }

    }

    interface OnItemClick {
        fun onItemClick(status: String)
    }

    class ListDialogViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtName = itemView.findViewById<View>(R.id.txtName) as TextView


    }


}
