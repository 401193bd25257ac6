/*
 * Shows an attendance report as a list, one row per entry in the report's data. Each row holds a
 * running roll number, the first name and the attendance type. StudentHolder looks up the three
 * text views once per inflated row, and onBindViewHolder fills them and colours the status by
 * whether it reads Absent.
 */
package com.weldelin.amruthateacher.Adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.weldelin.amruthateacher.Pojo.AttendanceReport
import com.weldelin.amruthateacher.R

class AttendanceReportAdapter(val activity: FragmentActivity?, val list: AttendanceReport?) :
    RecyclerView.Adapter<AttendanceReportAdapter.StudentHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StudentHolder {
        val v = LayoutInflater.from(parent.context).inflate(
            R.layout.row_attendance_report,
            parent, false
        )
        return StudentHolder(v)

    }

    override fun getItemCount(): Int {
        // The !! throws when the report or its data list is null, instead of showing zero rows.
        return list?.data?.size!!

    }

    override fun onBindViewHolder(holder: StudentHolder, position: Int) {
        // A nullable String equals is a case-sensitive match that is false for null, so a missing
        // attType or "absent" gets the second colour.
        if (list?.data?.get(position)?.attType.equals("Absent")) {
            holder.txtStatus.setTextColor(Color.parseColor("#E6011E"))
        } else {
            holder.txtStatus.setTextColor(Color.parseColor("#39BE02"))
        }
        // The roll number comes from the row position, so the first row shows 1 whatever the data
        // holds.
        holder.txtRoll.text = (position + 1).toString()
        holder.txtName.text = list?.data?.get(position)?.firstname
        holder.txtStatus.text = list?.data?.get(position)?.attType
    }

    class StudentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtName: TextView = itemView.findViewById(R.id.txtName) as TextView
        var txtStatus: TextView = itemView.findViewById(R.id.txtStatus) as TextView
        var txtRoll: TextView = itemView.findViewById(R.id.txtRoll) as TextView

    }

}
