package com.weldelin.amruthateacher.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.weldelin.amruthateacher.R

/**
 * Shows "~"-joined day rows in row_day. These rows have no click handling.
 */
class ThursdayAdapter (val activity: FragmentActivity?, val list: ArrayList<String>) : RecyclerView.Adapter<ThursdayAdapter.StudentHolder>() {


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



    override fun onBindViewHolder(holder: ThursdayAdapter.StudentHolder, position: Int) {

        val list: String? = list?.get(position)
        val ss = list?.split("~")
        // Each string needs at least four fields (day, time, subject, id), or binding throws. The
        // day field is parsed but not shown.
        val day= ss!![0].trim()
        val scheduleTime = ss[1].trim()
        val subject = ss[2].trim()
        val id = ss[3].trim()

        holder.txtClass.text=scheduleTime
        holder.txtSubject.text=subject
        // txtTime receives the fourth field, id.
        holder.txtTime.text=id


    }


}
