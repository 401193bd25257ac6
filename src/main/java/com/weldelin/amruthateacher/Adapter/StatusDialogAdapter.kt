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
 * Lists plain strings in class_list_row rows and reports the tapped string through OnBusdetails.
 */
class StatusDialogAdapter(var activity: FragmentActivity?,
                          val fragmentManager: FragmentManager?,
                          val service: ArrayList<String>) : RecyclerView.Adapter<StatusDialogAdapter.BusListDialogViewHolder>() {

    /**
     * Must be set through setBusInterface before any row is tapped, or the click throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onBusdetailsval: OnBusdetails

    fun setBusInterface(busdetails: OnBusdetails) {
        onBusdetailsval = busdetails
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BusListDialogViewHolder {
        val itemView = LayoutInflater.from(activity).inflate(
                R.layout.class_list_row,
                parent, false
        )
        return BusListDialogViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return service.size
    }

    override fun onBindViewHolder(holder: BusListDialogViewHolder, position: Int) {
        holder.txtName.text = service[position]

        holder.txtName.setOnClickListener {

            // Hands back the shown string itself, so the callback gets exactly the label the user
            // saw.
            onBusdetailsval.onBus(service[position])
        }

    }

    interface OnBusdetails {
        fun onBus(number: String)
    }

    class BusListDialogViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtName = itemView.findViewById<View>(R.id.txtName) as TextView


    }


}
