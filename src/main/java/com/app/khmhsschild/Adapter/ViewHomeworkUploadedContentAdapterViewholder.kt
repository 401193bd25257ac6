/*
 * Looks up the row views of row_homework_list once per holder, so the adapter's bind step can set
 * text and visibility and attach the download click without searching the view tree again.
 */
package com.app.khmhsschild.Adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.weldelin.amruthateacher.R

class ViewHomeworkUploadedContentAdapterViewholder (itemView : View) : RecyclerView.ViewHolder(itemView) {

    val tvDesc : TextView
    val tvTitle : TextView
    val tvUploadedcontents : TextView
    val tvdate : TextView
    val llDownload : LinearLayout
    /**
     * The adapter shows this spinner when the download starts and hides it on failure or after the
     * file is written.
     */
    val progress : ProgressBar

    init {
        tvDesc = itemView.findViewById(R.id.tvDesc)
        tvUploadedcontents = itemView.findViewById(R.id.tvUploadedcontents)
        tvTitle = itemView.findViewById(R.id.tvTitle)
        tvdate = itemView.findViewById(R.id.tvdate)
        llDownload = itemView.findViewById(R.id.llDownload)
        progress = itemView.findViewById(R.id.progress)


    }
}
