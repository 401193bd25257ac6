/*
 * Shows a title-less dialog headed "Select Class" with a vertical list from ClassDialogAdapter. A
 * tap forwards the id and name to onValueSelectedListener and then closes the dialog.
 * setValueSelectedListener must be called before any row is tapped. The list comes in through the
 * constructor.
 */
package com.weldelin.amruthateacher.Dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.weldelin.amruthateacher.Adapter.ClassDialogAdapter
import com.weldelin.amruthateacher.Pojo.ClassList
import com.weldelin.amruthateacher.R

/**
 * Lists ClassList entries and hands the tapped row's id and name to the listener from setValueSelectedListener.
 */
class ClassDialog(val service: List<ClassList>?) :DialogFragment(){

    /**
     * This is lateinit, so a tap before setValueSelectedListener throws.
     */
    lateinit var onValueSelectedListener : OnValueSelected
    private lateinit var itemClickListener: ClassDialogAdapter.OnItemClick

    fun setValueSelectedListener(listener:OnValueSelected){
        this.onValueSelectedListener= listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Removing the title has to happen before the dialog's content is set, which is why it
        // runs here and not in onViewCreated.
        dialog?.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.fragment_class_list, container, false)
    }

    interface OnValueSelected{
        fun onValueSelected(id:String,name:String)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.txtHeading).text="Select Class"

        // Forwarding comes before dismiss, so the listener always gets the choice before the
        // dialog closes.
        itemClickListener = object : ClassDialogAdapter.OnItemClick {
            override fun onItemClick(id: String,name: String) {
                onValueSelectedListener.onValueSelected(id,name)
                dismiss()
            }
        }

        // The list is laid out vertically and not reversed, so rows follow the order of service.
        requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager =
        LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

        val adapter = ClassDialogAdapter(activity, fragmentManager, service)
        // The click listener is set before the adapter is attached, so no row can be bound without
        // one.
        adapter.setItemClickListener(itemClickListener)
        requireView().findViewById<RecyclerView>(R.id.rvList).adapter = adapter
    }
}
