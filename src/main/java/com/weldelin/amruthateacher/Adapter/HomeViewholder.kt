/*
 * Looks up a home row's icon and text views once per holder, so binding doesn't search the view
 * tree again.
 */
package com.weldelin.amruthateacher.Adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.weldelin.amruthateacher.R

class HomeViewholder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * A cast fails if row_home_new lacks these ids or uses other view types.
     */
    val ivImage: ImageView = itemView.findViewById<View>(R.id.ivImage) as ImageView
    val tvTitle: TextView = itemView.findViewById<View>(R.id.tvTitle) as TextView
    val txtcomming: TextView = itemView.findViewById<View>(R.id.txtcomming) as TextView

}
