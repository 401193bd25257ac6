package com.weldelin.amruthateacher.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.weldelin.amruthateacher.Pojo.Typedetails
import com.weldelin.amruthateacher.R

class TypeDialogAdapter(
    var activity: FragmentActivity?,
    val fragmentManager: FragmentManager?,
    val service: List<Typedetails>?
) : RecyclerView.Adapter<TypeDialogAdapter.TypeListDialogViewHolder>() {

    // listener notified when a type is clicked
    lateinit var onItemClickListener: OnItemClick;

    // set the click listener
    fun setItemClickListener(listener: OnItemClick) {
        // Must be called before any row is clicked, because reading an unset lateinit listener
        // throws UninitializedPropertyAccessException.
        this.onItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TypeListDialogViewHolder {
        return TypeListDialogViewHolder(
            LayoutInflater.from(activity).inflate(R.layout.class_list_row, parent, false)
        )
    }

    override fun getItemCount(): Int {
        // service must be non-null while attached to a RecyclerView, or the !! throws.
        return service!!.size
    }

    override fun onBindViewHolder(holder: TypeListDialogViewHolder, position: Int) {

        // set the data to the view
        holder.txtName.text = service?.get(position)!!.type

        holder.txtName.setOnClickListener {

            // The item is looked up when clicked, using the position captured at bind time. Both
            // id and type must be non-null, and they reach onItemClick as id and name.
            var id = service?.get(position)?.id!!;
            var type = service?.get(position)?.type!!
            onItemClickListener.onItemClick(id, type)
        }


    }

    interface OnItemClick {
        fun onItemClick(id: String, name: String)
    }

    // viewholder class
    class TypeListDialogViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtName = itemView.findViewById(R.id.txtName) as TextView
    }

}
