/*
 * Shows a teacher's schedule as RecyclerView rows, each built from one "~"-delimited string, with
 * two tappable labels that open lesson screens. onCreateViewHolder inflates row_workschedule, and
 * onBindViewHolder splits the string, fills the class, subject and time views, and wires the taps.
 * tvView opens VirtualLessonlistFragment and tvAdd opens LessonListFragment. Each tap passes the
 * row's id, start time, end time and day to the fragment, then swaps it into fl_container through
 * the given fragmentManager.
 */
package com.weldelin.amruthateacher.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.app.khmhsschild.SubjectList.LessonListFragment
import com.weldelin.amruthateacher.Frigments.VirtualLessonlistFragment
import com.weldelin.amruthateacher.R

class TeacherWorkScheduleAdapter (val activity: FragmentActivity?, val list: ArrayList<String>,val fragmentManager: FragmentManager?,val dayval:Int) : RecyclerView.Adapter<TeacherWorkScheduleAdapter.WorkscheduleHolder>() {


    /**
     * Looks up the five row views once per holder so binding can reuse them; each id must exist in
     * row_workschedule, or the cast throws when the holder is created.
     */
    class WorkscheduleHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtClass: TextView
        var txtSubject: TextView
        var txtTime: TextView
        var tvView: TextView
        var tvAdd: TextView

            init {
                txtClass = itemView.findViewById(R.id.txtClass) as TextView
                txtSubject = itemView.findViewById(R.id.txtSubject) as TextView
                txtTime = itemView.findViewById(R.id.txtTime) as TextView
                tvView = itemView.findViewById(R.id.tvView) as TextView
                tvAdd = itemView.findViewById(R.id.tvAdd) as TextView
            }



    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeacherWorkScheduleAdapter.WorkscheduleHolder {

        return WorkscheduleHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.row_workschedule, parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: TeacherWorkScheduleAdapter.WorkscheduleHolder, position: Int) {

        val entry: String? = list[position]
        // Splitting on "~" has no limit, so extra fields are ignored, but an entry with fewer than
        // five fields throws at the index reads below and fails the bind; a null entry throws at
        // fields!!.
        val fields = entry?.split("~")
        //row_workschedule
        //day	classSection	subject	timeRange	id
        // 0   1             2       3       4
        val day= fields!![0].trim()
        val classSection = fields[1].trim()
        val subject = fields[2].trim()
        val timeRange = fields[3].trim()
        val id = fields[4].trim()

        holder.txtClass.text=classSection
        holder.txtSubject.text=subject
        holder.txtTime.text=timeRange

        // timeRange must hold a start and an end joined by "-". For example, "09:00-09:45" gives
        // start "09:00" and end "09:45". Without a "-", reading timeArray[1] throws inside the try
        // and the tap does nothing.
        val timeArray=timeRange.split("-")

        // Any exception in this handler is swallowed, including a null fragmentManager reaching
        // !!, so a bad row or missing manager makes the tap do nothing.
        holder.tvView!!.setOnClickListener {

            try {
                                // The row's id goes in as subjectId, and dayval receives the day
                                // string from the row, not the adapter's dayval Int.
                                val fragment = VirtualLessonlistFragment.newInstance(subjectId = id, start = timeArray[0], end = timeArray[1], dayval = day)
                                // replace drops whatever fragment fl_container holds;
                                // addToBackStack lets Back return to this schedule.
                                fragmentManager?.beginTransaction()!!.replace(R.id.fl_container, fragment)
                                    .addToBackStack("").commit()
            }catch (ex:Exception){}
        }


        // Uses the same id, this time as groupId, with the same start/end split and day; failures
        // are swallowed as for tvView.
        holder.tvAdd!!.setOnClickListener {
            try {
                val fragment = LessonListFragment.newInstance(groupId = id, fromtime = timeArray[0], totime = timeArray[1], day = day)
                fragmentManager?.beginTransaction()!!.replace(R.id.fl_container, fragment).addToBackStack("").commit()
            }catch (ex:Exception){}
        }


    }


}
