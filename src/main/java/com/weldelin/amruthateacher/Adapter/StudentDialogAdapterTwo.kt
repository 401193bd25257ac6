/*
 * Lists student names from StudentList entries, one tappable row each, and passes the chosen
 * student to a listener. The caller supplies the list and registers an OnItemClick. A tap reports
 * the id from getStudentId, the name from getName and the row's one-based number as a string.
 */
package com.weldelin.amruthateacher.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.weldelin.amruthateacher.Pojo.StudentList
import com.weldelin.amruthateacher.R

class StudentDialogAdapterTwo(
    var activity: FragmentActivity?,
    val fragmentManager: FragmentManager?,
    val service: List<StudentList>?
) : RecyclerView.Adapter<StudentDialogAdapterTwo.ListDialogViewHolder>() {
    /**
     * setItemClickListener has to run before the first tap, otherwise this property is read
     * uninitialised and throws.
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
        // A null list fails here with a NullPointerException rather than showing an empty view.
        return service!!.size

    }

    override fun onBindViewHolder(holder: ListDialogViewHolder, position: Int) {
        holder.txtName.text = service?.get(position)!!.getName()

        holder.txtName.setOnClickListener {
            // Values are fetched when the row is tapped, not when it is bound. For the third row
            // (index 2), positionnum is "3". A null id or name throws.
            onItemClickListener.onItemClick(service?.get(position)?.getStudentId()!!,service?.get(position)?.getName()!!,(position + 1).toString())
        }

    }
}
