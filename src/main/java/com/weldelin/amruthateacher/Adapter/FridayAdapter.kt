/*
 * Shows one day's timetable, one row per string in the list. The class, subject and start time for
 * each row are split out of its string when the row is bound.
 */
package com.weldelin.amruthateacher.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.weldelin.amruthateacher.R

class FridayAdapter(val activity: FragmentActivity?, val list: ArrayList<String>) :
    RecyclerView.Adapter<FridayAdapter.StudentHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StudentHolder {
        val v = LayoutInflater.from(parent.context).inflate(
            com.weldelin.amruthateacher.R.layout.row_day,
            parent, false
        )
        return StudentHolder(v)

    }

    override fun getItemCount(): Int {
        return list.size

    }

    override fun onBindViewHolder(holder: StudentHolder, position: Int) {

        // Each entry is "id ~ class ~ subject ~ start time"
        val entry = list[position]
        val fields = entry.split("~").toTypedArray()
        // Index 0 is never shown. Trimming with it <= ' ' strips spaces and control characters, so
        // "7 ~ 5A ~ Maths ~ 9:00" shows "5A", "Maths" and "9:00". A string with fewer than three
        // '~' separators throws on the first missing index.
        val className = fields[1].trim { it <= ' ' }
        val subjectName = fields[2].trim { it <= ' ' }
        val startTime = fields[3].trim { it <= ' ' }

        holder.txtClass.text = className
        holder.txtSubject.text = subjectName
        holder.txtTime.text = startTime
    }

    /**
     * Finds the three text views once per inflated row, so binding only sets their text.
     */
    class StudentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtClass: TextView = itemView.findViewById(R.id.txtClass) as TextView
        var txtSubject: TextView = itemView.findViewById(R.id.txtSubject) as TextView
        var txtTime: TextView = itemView.findViewById(R.id.txtTime) as TextView

    }

}
