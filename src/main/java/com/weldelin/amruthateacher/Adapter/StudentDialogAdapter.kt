/*
 * Shows each attendance entry's student name as a tappable row and reports taps to a listener. The
 * caller passes in a list that may be null and registers an OnItemClick through
 * setItemClickListener. Each tap then hands back the student id, the name and the one-based row
 * number, all as strings.
 */
package com.weldelin.amruthateacher.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.weldelin.amruthateacher.Pojo.AttendanceList
import com.weldelin.amruthateacher.R

class StudentDialogAdapter(
    var activity: FragmentActivity?,
    val fragmentManager: FragmentManager?,
    val service: List<AttendanceList>?
) : RecyclerView.Adapter<StudentDialogAdapter.ListDialogViewHolder>() {
    /**
     * Must be assigned through setItemClickListener before any row is tapped, or the tap throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onItemClickListener: OnItemClick
    fun setItemClickListener(listener: OnItemClick) {
        onItemClickListener = listener
    }

    interface OnItemClick {
        fun onItemClick(id: String, name: String, positionnum: String)

    }

    class ListDialogViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtName : TextView
        init{
            txtName = itemView.findViewById<View>(R.id.txtName) as TextView
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ListDialogViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.class_list_row, parent, false)
        return ListDialogViewHolder(view)
    }

    override fun getItemCount(): Int {
        // The list is asserted non-null, so a null list throws as soon as the RecyclerView asks
        // for the count. An empty list simply shows no rows.
        return service!!.size

    }

    override fun onBindViewHolder(holder: ListDialogViewHolder, position: Int) {
        holder.txtName.text = service?.get(position)!!.studentName

        holder.txtName.setOnClickListener {
            // The lambda reads the list again at tap time, using the captured position. Index 0
            // becomes "1". A null id or name throws here instead of reaching the listener.
            onItemClickListener.onItemClick(service?.get(position)?.studentId!!,service?.get(position)?.studentName!!,(position + 1).toString())
        }

    }
}
