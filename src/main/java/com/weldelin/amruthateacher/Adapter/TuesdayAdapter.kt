/*
 * Shows a list of "~"-separated strings in a RecyclerView, with one row_day row per string.
 * onCreateViewHolder inflates the row, and StudentHolder looks up its three TextViews once per
 * row. After that, onBindViewHolder only splits the entry at the bound position and writes the
 * class, subject and time into those views.
 */
package com.weldelin.amruthateacher.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.weldelin.amruthateacher.R

class TuesdayAdapter(
    val activity: FragmentActivity?,
    val list: ArrayList<String>
) : RecyclerView.Adapter<TuesdayAdapter.StudentHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StudentHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.row_day, parent, false)
        return StudentHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size!!
    }


    override fun onBindViewHolder(holder: StudentHolder, position: Int) {

        // each row is "~"-separated: ?, class, subject, time
        var fields: List<String>;
        var entry = list.get(position);
        // Each entry needs at least four "~"-separated fields, or reading fields[3] throws. For
        // example, "x~7A~Maths~10:00" shows class "7A", subject "Maths" and time "10:00".
        fields = entry.split("~");
        // Field 0 is skipped, and trim removes spaces around each value, so "x~ 7A ~Maths~10:00"
        // still shows "7A".
        var className = fields[1].trim()
        var subject = fields[2].trim()
        var time = fields[3].trim()


        holder.txtClass.text = className
        holder.txtSubject.text = subject;
        holder.txtTime.text = time;


    }


    /**
     * findViewById runs once per inflated row, and each cast throws if its id is missing from
     * row_day.
     */
    class StudentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var txtClass = itemView.findViewById(R.id.txtCls) as TextView
        var txtSubject = itemView.findViewById(R.id.txtSubject) as TextView
        var txtTime  = itemView.findViewById(R.id.txtTime) as TextView


    }

}
