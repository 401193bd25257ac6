package com.app.khmhsschild.Adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.weldelin.amruthateacher.R

/**
 * Holds the row views looked up once per inflated row_homework_list layout.
 */
class ViewHomeworkUploadedContentAdapterViewholder (itemView : View) : RecyclerView.ViewHolder(itemView) {

    val tvDesc : TextView
    val tvTitle : TextView
    val tvUploadedcontents : TextView
    val tvdate : TextView
    val llDownload : LinearLayout
    val progress : ProgressBar

    init {
        // Each cast fails at creation if the layout lacks the id or uses another view type.
        tvDesc = itemView.findViewById(R.id.tvDesc) as TextView
        tvUploadedcontents = itemView.findViewById(R.id.tvUploadedcontents) as TextView
        tvTitle = itemView.findViewById(R.id.tvTitle) as TextView
        tvdate = itemView.findViewById(R.id.tvdate) as TextView
        llDownload = itemView.findViewById(R.id.llDownload) as LinearLayout
        progress = itemView.findViewById(R.id.progress) as ProgressBar


    }
}
