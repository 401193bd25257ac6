/*
 * Lists day-schedule rows in a RecyclerView, each taken from one "~"-delimited string and shown
 * with the row_day layout. onCreateViewHolder inflates the row, and the holder caches its three
 * text views. onBindViewHolder splits the string at the bound position and fills in the class
 * section, subject and time, and the rows have no click handling.
 */
package com.weldelin.amruthateacher.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.weldelin.amruthateacher.R

class ThursdayAdapter (val activity: FragmentActivity?, val list: ArrayList<String>) : RecyclerView.Adapter<ThursdayAdapter.StudentHolder>() {


    /**
     * Caches the three view lookups per holder; each id must exist in row_day, or the cast throws
     * at creation.
     */
    class StudentHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtClass: TextView
        var txtSubject: TextView
        var txtTime: TextView

        init {
            txtClass = itemView.findViewById(R.id.txtClass) as TextView
            txtSubject = itemView.findViewById(R.id.txtSubject) as TextView
            txtTime = itemView.findViewById(R.id.txtTime) as TextView
        }



    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThursdayAdapter.StudentHolder {

        return StudentHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.row_day, parent, false))
    }

    override fun getItemCount(): Int {
        return list!!.size
    }



    /**
     * Each bind re-splits the string at position, so changes to the list appear once the adapter
     * is told to redraw that row.
     */
    override fun onBindViewHolder(holder: ThursdayAdapter.StudentHolder, position: Int) {

        val entry: String? = list?.get(position)
        val fields = entry?.split("~")
        // Each string needs at least four fields (day, classSection, subject, time), or binding
        // throws. The day field is not read.
        val classSection = fields!![1].trim()
        val subject = fields[2].trim()
        val time = fields[3].trim()

        holder.txtClass.text=classSection
        holder.txtSubject.text=subject
        // txtTime receives the fourth field, time.
        holder.txtTime.text=time


    }


}
