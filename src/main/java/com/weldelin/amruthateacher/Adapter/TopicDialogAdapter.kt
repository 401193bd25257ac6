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
 * title through OnBusdetails, which must be set with setBusInterface first.
 */
class TopicDialogAdapter(
    var activity: FragmentActivity?,
    val service: List<SubjectData>
) : RecyclerView.Adapter<TopicDialogAdapter.BusListDialogViewHolder>() {

    lateinit var onBusdetailsval: OnBusdetails

    fun setBusInterface(busdetails: OnBusdetails) {
        onBusdetailsval = busdetails
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BusListDialogViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.class_list_row, parent, false)
        return BusListDialogViewHolder(view)
    }

    override fun getItemCount(): Int {
        return service.size
    }

    override fun onBindViewHolder(holder: BusListDialogViewHolder, position: Int) {
        holder.txtName.text = service[position].title
        holder.txtName.setOnClickListener {
            onBusdetailsval.onBus(service[position].id!!, service[position].title!!)
        }
    }

    interface OnBusdetails {
        fun onBus(id: String, number: String)
    }

    class BusListDialogViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtName = itemView.findViewById<View>(R.id.txtName) as TextView
    }
}
