/*
 * Looks up the row's views once, when each row is inflated, so the adapter can set text and click
 * listeners on every bind without searching again.
 */
package com.app.khmhsschild.Adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.weldelin.amruthateacher.R

class TeacherClassSubjectlistHomeworkAdapterViewholder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    val llContainer: LinearLayout = itemView.findViewById(R.id.llContainersubch)
    val tvchaptersubject: TextView = itemView.findViewById(R.id.tvchaptersubject)
    val tvclass: TextView =itemView.findViewById(R.id.tvClass)
    val tvView: TextView = itemView.findViewById(R.id.tvView)
    /**
     * tvAdd and tvView act as clickable labels that the adapter wires to the add and view
     * navigations.
     */
    val tvAdd: TextView = itemView.findViewById(R.id.tvAdd)
}
