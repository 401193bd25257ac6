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
) : RecyclerView.Adapter<SubjectDialogAdapter.BusListDialogViewHolder>() {
    /**
     * Assign via setBusInterface before rows can be tapped; reading it earlier throws.
     */
    lateinit var onBusdetailsval: OnBusdetails
    fun setBusInterface(busdetails: OnBusdetails) {
        onBusdetailsval = busdetails
    }

    interface OnBusdetails {
        fun onBus(id: String, number: String)

    }

    class BusListDialogViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtName : TextView
        init{
            txtName = itemView.findViewById<View>(R.id.txtName) as TextView
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BusListDialogViewHolder {
        // Passing parent with false takes its layout params without attaching; RecyclerView adds
        // the row itself.
        val view = LayoutInflater.from(activity).inflate(R.layout.class_list_row, parent, false)
        return BusListDialogViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Requires a non-null list; null throws when RecyclerView asks for the count.
        return service!!.size

    }

    override fun onBindViewHolder(holder: BusListDialogViewHolder, position: Int) {
        holder.txtName.text = service?.get(position)!!.subjectName

        holder.txtName.setOnClickListener {
            // Unlike the student adapters, no position is passed. subjectId and subjectName must
            // both be non-null.
            onBusdetailsval.onBus(service?.get(position)?.subjectId!!,service?.get(position)?.subjectName!!)
        }

    }
}
