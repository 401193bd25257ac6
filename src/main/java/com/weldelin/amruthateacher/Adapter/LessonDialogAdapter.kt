package com.weldelin.amruthateacher.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.weldelin.amruthateacher.Pojo.LessonDetailsPojo
import com.weldelin.amruthateacher.R

/**
 * Lists lesson names in a dialog and reports the tapped item's id and name through OnItemClick.
 * service must be non-null once the adapter is attached.
 */
class LessonDialogAdapter(    var activity: FragmentActivity?,val fragmentManager: FragmentManager?, val service: List<LessonDetailsPojo>?    ) : RecyclerView.Adapter<LessonDialogAdapter.ListDialogViewHolder>() {

    /**
     * Must be set with setItemClickListener before any row is tapped, or the click throws an
     * uninitialized-property error.
     */
    lateinit var onItemClickListener: OnItemClick


    /**
     * Callback receiving the selected lesson's id and name, in that order.
     */
    interface OnItemClick {
        fun onItemClick(id :String,name: String)
    }

    fun setItemClickListener(listener: OnItemClick) {

        this.onItemClickListener=listener
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListDialogViewHolder {
        val itemView = LayoutInflater.from(activity).inflate(R.layout.class_list_row, parent, false)
        return ListDialogViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        // A null list throws here instead of showing an empty list.
        return service!!.size
    }

    override fun onBindViewHolder(holder: ListDialogViewHolder, position: Int) {
        holder.txtName.text = service?.get(position)!!.name




        holder.txtName.setOnClickListener {
            // id and name must both be non-null for the tapped lesson, or the !! assertions throw.
            onItemClickListener.onItemClick(service?.get(position)?.id!!,service?.get(position)?.name!!)
        }

    }


    class ListDialogViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtName: TextView

        init {
            txtName = itemView.findViewById<View>(R.id.txtName) as TextView




        }
    }
}
