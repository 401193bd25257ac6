package com.weldelin.amruthateacher.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.weldelin.amruthateacher.Pojo.SectionList
import com.weldelin.amruthateacher.R

/**
 * Lists sections from the given list in class_list_row rows and reports the tapped one through
 * OnItemClick.
 */
class SectionDialogAdapter(var activity: FragmentActivity?,
                           val fragmentManager: FragmentManager?,
                           val service: List<SectionList>) : RecyclerView.Adapter<SectionDialogAdapter.ListDialogViewHolder>() {

    /**
     * Must be set through setItemClickListener before any row is tapped, or the click throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onItemClickListener: OnItemClick

    fun setItemClickListener(listener: OnItemClick) {
        onItemClickListener = listener
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListDialogViewHolder {
        val itemView = LayoutInflater.from(activity).inflate(
                R.layout.class_list_row,
                parent, false
        )
        return ListDialogViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return service.size
    }

    /**
     * The label shows a null section as blank, but a tap on that row throws because both values
     * are forced non-null.
     */
    override fun onBindViewHolder(holder: ListDialogViewHolder, position: Int) {
        holder.txtName.text = service[position].section

        holder.txtName.setOnClickListener {

            // Passes the id first and the display name second, matching onItemClick(id, name).
            onItemClickListener.onItemClick(service[position].sectionId!!, service[position].section!!)
        }

    }

    interface OnItemClick {
        fun onItemClick(id: String, name: String)
    }

    class ListDialogViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtName = itemView.findViewById<View>(R.id.txtName) as TextView


    }


}
