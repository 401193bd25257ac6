/*
 * Shows one attendance row per student in AttendancePojo.service and writes the shown status back
 * into that list. Each bind first derives attendance_status from the attendence_type code, then
 * gives daystatus to the row named by selectedRowNumber, then colors the label from the final
 * status. The delete icon resets its row to Present with type "1" in the model as well as on
 * screen, so the list itself carries these edits.
 */
package com.weldelin.amruthateacher.Adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.weldelin.amruthateacher.Pojo.AttendancePojo
import com.weldelin.amruthateacher.R

/**
 * Binding changes the entries inside list, so the caller's AttendancePojo sees each status written
 * here.
 */
class StudentAdapter(val activity: FragmentActivity?, val list: AttendancePojo,
                     val selectedRowNumber: String, val daystatus: String,val rvList: RecyclerView) : RecyclerView.Adapter<StudentAdapter.StudentHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StudentHolder {

        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.row_attendance_new, parent, false)
        return StudentHolder(view)

    }

    override fun getItemCount(): Int {
        // Throws NullPointerException when service is null, even though onBindViewHolder reads it
        // with safe calls.
        return list.service!!.size
    }

    override fun onBindViewHolder(holder: StudentHolder, position: Int) {
        holder.txtMobile.text = list.service?.get(position)?.mobileno
        holder.txtRoll.text = list.service?.get(position)?.studentId

        // Map the attendance type code to its status label
        if (list.service?.get(position)?.attendence_type == "1") {

            list.service?.get(position)?.attendance_status = "Present"
        } else if (list.service?.get(position)?.attendence_type == "4") {

            list.service?.get(position)?.attendance_status = "Absent"
        } else if (list.service?.get(position)?.attendence_type == "3") {

            list.service?.get(position)?.attendance_status = "Late"
        } else if (list.service?.get(position)?.attendence_type == "6") {

            list.service?.get(position)?.attendance_status = "Half Day"
        }
        // The click writes both fields, so a later rebind maps type "1" back to Present and keeps
        // the reset. On the selected row, daystatus overrides it again.
        holder.ivDelete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                list.service?.get(position)?.attendance_status = "Present"
                list.service?.get(position)?.attendence_type = "1"
                holder.txtStatus.text = list.service?.get(position)?.attendance_status
                holder.txtStatus.setTextColor(Color.parseColor("#DF0C960C"))
            }

        })
        // selectedRowNumber is treated as a 1-based row number, so "3" overrides the row at position 2; a
        // non-numeric value throws NumberFormatException.
        if (selectedRowNumber != "") {
            if ((position + 1) == selectedRowNumber.toInt()) {
                list.service?.get(position)?.attendance_status = daystatus
            }
        }
        holder.txtName.text = list.service?.get(position)?.studentName
        holder.txtStatus.text = list.service?.get(position)?.attendance_status

        // The first two checks read the label and the last two read the model, which hold the same
        // status after the assignment above. A status matching none of the four leaves the label
        // with whatever text color it had before.
        if (holder.txtStatus.text == "Present") {

            holder.txtStatus.setTextColor(Color.parseColor("#39BE02"))
        } else if (holder.txtStatus.text == "Absent") {

            holder.txtStatus.setTextColor(Color.parseColor("#DFFC0404"))
        } else if (list.service!![position].attendance_status == "Late") {

            holder.txtStatus.setTextColor(Color.parseColor("#DF0756F7"))
        } else if (list.service!![position].attendance_status == "Half Day") {

            holder.txtStatus.setTextColor(Color.parseColor("#000000"))
        }

    }


    /**
     * Each view is looked up once per holder, so a bind only sets text, colors and the click
     * listener.
     */
    class StudentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtName = itemView.findViewById<View>(R.id.txtName) as TextView
        var txtStatus = itemView.findViewById<View>(R.id.txtStatus) as TextView
        var ivDelete = itemView.findViewById<View>(R.id.ivDelete) as ImageView
        var txtRoll = itemView.findViewById<View>(R.id.txtRoll) as TextView
        var txtMobile = itemView.findViewById<View>(R.id.txtMobile) as TextView

    }

}
