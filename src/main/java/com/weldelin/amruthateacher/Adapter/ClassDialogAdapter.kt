/*
 * Shows a list of classes to pick from and reports which one was tapped. The caller builds the
 * adapter with the class list and registers an OnItemClick through setItemClickListener. Each
 * bound row's name view then hands that class's id and name to the listener.
 */
package com.weldelin.amruthateacher.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.weldelin.amruthateacher.Pojo.ClassList
import com.weldelin.amruthateacher.R

class ClassDialogAdapter(
    var activity: FragmentActivity?,
    val fragmentManager: FragmentManager?,
    val service: List<ClassList>?
) : RecyclerView.Adapter<ClassDialogAdapter.ListDialogViewHolder>() {

    /**
     * Must be set through setItemClickListener before any row is tapped, or the first click throws.
     */
    lateinit var onItemClickListener: OnItemClick

    fun setItemClickListener(listener: OnItemClick) {
        this.onItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListDialogViewHolder {
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.class_list_row, parent, false)
        return ListDialogViewHolder(view)
    }

    override fun getItemCount(): Int {
        // A null class list throws here instead of giving zero rows.
        return service!!.size

    }

    override fun onBindViewHolder(holder: ListDialogViewHolder, position: Int) {
        holder.txtName.text = service?.get(position)!!.className
        holder.txtName.setOnClickListener {
            // The lambda keeps the position from bind time and reads the list again on click. A
            // null classId or className throws at the !! before the listener runs.
            val id = service?.get(position)?.classId
            val className = service?.get(position)?.className
            onItemClickListener.onItemClick(id!!, className!!)

        }
    }

    /**
     * Receives the tapped class's id and name, both non-null.
     */
    interface OnItemClick {
        fun onItemClick(id: String, name: String)
    }

    class ListDialogViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtName: TextView = itemView.findViewById(R.id.txtName) as TextView


    }

}
