/*
 * Binds one remark record to a reused list row. A row is made only through create, which inflates
 * row_circular_list_three, and bind then copies the record's four fields into the row's text
 * views. The holder takes its activity from the row's context.
 */
package com.torviro

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.weldelin.amruthateacher.Pojo.RemarkList
import com.weldelin.amruthateacher.R

/**
 * Holds one remark row. Built only through create, which inflates row_circular_list_three; the
 * holder records its hosting activity.
 */
class RemarkViewHolder(view: View) :
    RecyclerView.ViewHolder(view) {
    private var TAG = ""
    private var greenProgressbar: Drawable? = null
    /**
     * Precondition: the parent's context must be an AppCompatActivity. Otherwise this cast throws
     * while the holder is being constructed.
     */
    private val activity = itemView.context as AppCompatActivity
    private val manager: FragmentManager = activity.supportFragmentManager

    companion object {
        fun create(parent: ViewGroup): RemarkViewHolder {

            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.row_circular_list_three, parent, false)
            return RemarkViewHolder(
                view

            )
        }
    }

    fun bind(remark: RemarkList?) {
        if (remark != null) {
            // A null remark skips every assignment, so a recycled row keeps the texts from its
            // earlier bind. The class goes into tvdate, and the date goes into tvdescription.
            itemView.findViewById<TextView>(R.id.tvdate).text=remark._class
            itemView.findViewById<TextView>(R.id.tvTitle).text = remark.studentName
            itemView.findViewById<TextView>(R.id.tvDesc).text = remark.remark
            itemView.findViewById<TextView>(R.id.tvdescription).text = remark.date
        }
    }


}
