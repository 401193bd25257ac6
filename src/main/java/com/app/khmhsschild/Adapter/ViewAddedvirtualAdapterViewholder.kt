package com.app.khmhsschild.Adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.weldelin.amruthateacher.R

 /**
  * Holds the three clickable areas of R.layout.unit_content_row; each lookup throws if the view is
  * missing from the layout or has another type.
  */
 class ViewAddedvirtualAdapterViewholder
 (itemView: View
 ): RecyclerView.ViewHolder(itemView) {

     val llVideo: LinearLayout = itemView.findViewById(R.id.llVideoContent)
     val ivDelete: ImageView = itemView.findViewById(R.id.ivDeleteMore)
     val llFiles: LinearLayout = itemView.findViewById(R.id.llFiles)

 }
