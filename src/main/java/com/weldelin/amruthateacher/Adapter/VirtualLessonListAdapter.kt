/*
 * Lists lessons by name in class_list_row rows. When a name is tapped, it opens
 * ViewContentsFragment for that lesson's id, together with the fromtime, totime and day given to
 * the constructor. The adapter does this navigation itself through the supplied fragment manager,
 * replacing whatever fl_container holds.
 */
package com.weldelin.amruthateacher.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.weldelin.amruthateacher.Frigments.ViewContentsFragment
import com.weldelin.amruthateacher.Pojo.LessonDetailsPojo
import com.weldelin.amruthateacher.R

class VirtualLessonListAdapter(
    var activity: FragmentActivity?,
    val fragmentManager: FragmentManager?,
    val service: List<LessonDetailsPojo>?,
    val fromtime: String?,
    val totime: String?,
    val day: String?
) : RecyclerView.Adapter<VirtualLessonListAdapter.ListDialogViewHolder>() {

    // listener for item selection
    lateinit var onItemClickListener: OnItemClick;

    // set the click listener
    fun setItemClickListener(listener: OnItemClick) {
        this.onItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListDialogViewHolder {
        return ListDialogViewHolder(
            LayoutInflater.from(activity).inflate(R.layout.class_list_row, parent, false)
        )
    }

    /**
     * service must be non-null here, and an empty list gives zero rows.
     */
    override fun getItemCount(): Int {
        return service!!.size
    }

    override fun onBindViewHolder(holder: ListDialogViewHolder, position: Int) {

        val details = service?.get(position)!!;
        // set the data to the view
        holder.txtName.text = details.name

        // Only the name text is clickable, and the lesson is read again at tap time using the
        // position captured at bind time.
        holder.txtName.setOnClickListener {
            try {
                // A null id makes the !! throw, and the catch below absorbs it, so the tap opens
                // nothing.
                var id = service?.get(position)?.id!!;

                val fragment = ViewContentsFragment.newInstance(
                    id,
                    fromtime,
                    totime,
                    day
                )

                // addToBackStack lets the back button return to this list, and a null
                // fragmentManager makes the safe calls skip the transaction.
                fragmentManager?.beginTransaction()
                    ?.replace(R.id.fl_container, fragment)?.addToBackStack("")
                    ?.commit()

            } catch (e: Exception) {

            }
        }
    }

    interface OnItemClick {
        fun onItemClick(id: String, name: String)
    }

    // viewholder class
    class ListDialogViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtName = itemView.findViewById(R.id.txtName) as TextView
    }

}
