package com.weldelin.amruthateacher.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.weldelin.amruthateacher.R

class SundayAdapter(val activity: FragmentActivity?,
val list: ArrayList<String>):
   RecyclerView.Adapter<SundayAdapter.StudentHolder>() {


    class StudentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var txtClass : TextView = itemView.findViewById<View>(R.id.txtClass) as TextView
        var txtSubject : TextView = itemView.findViewById<View>(R.id.txtSubject) as TextView
        var txtTime : TextView = itemView.findViewById<View>(R.id.txtTime) as TextView


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SundayAdapter.StudentHolder {
        val v = LayoutInflater.from(parent.context).inflate(
            R.layout.row_day,
            parent, false
        )

        return StudentHolder(v)
    }

    override fun getItemCount(): Int {
        return list?.size!!
    }

    override fun onBindViewHolder(holder: StudentHolder, position: Int) {

        // Entries are "~"-separated; fields 1 to 3 hold class, subject and time
        val fields = list?.get(position)!!.split("~").toTypedArray()
        // Each entry needs at least four "~" fields, or the indexing below throws. The trim drops
        // every char up to ' ', including control characters.
        // Example: "a ~ 8B ~ Maths ~ 9:00" gives class "8B", subject "Maths" and time "9:00".
        val className = fields[1].trim { it <= ' ' }
        val subjectName = fields[2].trim { it <= ' ' }
        val time = fields[3].trim { it <= ' ' }

        holder.txtClass.text = className
        holder.txtSubject.text = subjectName
        holder.txtTime.text = time


    }

}
