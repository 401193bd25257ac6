/*
 * Holds one row's subject/chapter TextView and its container LinearLayout, found by id once when
 * the holder is built so binding can reuse them.
 */
package com.app.khmhsschild.Adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.weldelin.amruthateacher.R

class SubjectlistAdapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val llContainer: LinearLayout
    val tvWeek: TextView
    init {
        tvWeek = itemView.findViewById(R.id.tvchaptersubject)

        llContainer = itemView.findViewById(R.id.llContainersubch)

    }
}
