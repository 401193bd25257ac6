/*
 * Holds one homework row's views, each looked up by id once when the holder is created, so
 * ViewHomeworkAdapter can rebind recycled rows without repeated searches.
 */
package com.app.khmhsschild.Adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.weldelin.amruthateacher.R

class ViewHomeworkAdapterViewholder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val tvdate: TextView = itemView.findViewById(R.id.tvdate)
    val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
    val tvDesc: TextView = itemView.findViewById(R.id.tvDesc)
    /**
     * Tap target for downloading; the adapter hides it when the entry has no document.
     */
    val llDownload : LinearLayout = itemView.findViewById(R.id.llDownload)
    val progress : ProgressBar = itemView.findViewById(R.id.progress)
    val tvUploadedcontents : TextView = itemView.findViewById(R.id.tvUploadedcontents)
}
