/*
 * Caches one class-subject row's views (class label, subject name, view and add actions,
 * container), found by id once at creation, for TeacherClassSubjectlistAdapter to fill and attach
 * click listeners to.
 */
package com.app.khmhsschild.Adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.weldelin.amruthateacher.R

class TeacherClassSubjectlistAdapterViewholder (itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    val llContainer: LinearLayout
    val tvclass: TextView
    val tvchaptersubject: TextView
    val tvView: TextView
    val tvAdd: TextView

    init {
        tvchaptersubject = itemView.findViewById(R.id.tvchaptersubject)

        llContainer = itemView.findViewById(R.id.llContainersubch)
        tvclass=itemView.findViewById(R.id.tvclass)
        tvAdd=itemView.findViewById(R.id.tvAdd)
        tvView=itemView.findViewById(R.id.tvView)

    }
}
