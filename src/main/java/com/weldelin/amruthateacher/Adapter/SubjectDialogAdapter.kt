/*
 * Presents subject names as tappable rows and reports the selected subject's id and name to a
 * registered OnItemClick. No row position is passed. setItemClickListener must be called before
 * taps arrive. The list may be null at construction but is asserted non-null once it is read.
 */
package com.weldelin.amruthateacher.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.weldelin.amruthateacher.Pojo.SubjectList
import com.weldelin.amruthateacher.R

class SubjectDialogAdapter(
    var activity: FragmentActivity?,
    val fragmentManager: FragmentManager?,
    val service: List<SubjectList>?
) : RecyclerView.Adapter<SubjectDialogAdapter.ListDialogViewHolder>() {
    /**
     * Assign via setItemClickListener before rows can be tapped; reading it earlier throws.
     */
    lateinit var onItemClickListener: OnItemClick
    fun setItemClickListener(listener: OnItemClick) {
        onItemClickListener = listener
    }

    interface OnItemClick {
        fun onItemClick(id: String, name: String)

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
        // Asserting the list non-null means a null list crashes when the count is first read.
        return service!!.size

    }

    override fun onBindViewHolder(holder: ListDialogViewHolder, position: Int) {
        // A null element at this position throws during binding.
        holder.txtName.text = service?.get(position)!!.subjectName

        holder.txtName.setOnClickListener {
            // Both subjectId and subjectName are asserted non-null at tap time. A row missing
            // either throws instead of calling the listener.
            onItemClickListener.onItemClick(service?.get(position)?.subjectId!!,service?.get(position)?.subjectName!!)
        }

    }
}
