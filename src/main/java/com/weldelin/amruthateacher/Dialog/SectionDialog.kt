/*
 * Shows a title-less dialog headed "Select Section" with a vertical list from
 * SectionDialogAdapter. A tap forwards the id and name to onValueSelectedListener and closes the
 * dialog. setValueSelectedListener must come before any tap. Unlike the class and lesson pickers,
 * the section list here is non-null.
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
import com.weldelin.amruthateacher.Adapter.SectionDialogAdapter
import com.weldelin.amruthateacher.Pojo.SectionList
import com.weldelin.amruthateacher.R

/**
 * Lists SectionList entries and hands the tapped row's id and name to the listener from setValueSelectedListener.
 */
class SectionDialog(val service: List<SectionList>) :DialogFragment(){

    /**
     * This is lateinit, so a tap before setValueSelectedListener throws.
     */
    lateinit var onValueSelectedListener : OnValueSelected
    private lateinit var itemClickListener: SectionDialogAdapter.OnItemClick

    fun setValueSelectedListener(listener:OnValueSelected){
        this.onValueSelectedListener= listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The title feature is removed here because it must happen before the dialog's content is
        // set.
        dialog?.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.fragment_class_list, container, false)
    }

    interface OnValueSelected{
        fun onValueSelected(id:String,name:String)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.txtHeading).text="Select Section"

        // The choice is forwarded first and the dialog is then dismissed, so one tap both reports
        // and closes.
        itemClickListener = object : SectionDialogAdapter.OnItemClick {
            override fun onItemClick(id: String,name: String) {
                onValueSelectedListener.onValueSelected(id,name)
                dismiss()
            }
        }

        // The list is vertical and not reversed, so rows follow the order of service.
        requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager =
        LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

        val adapter = SectionDialogAdapter(activity, fragmentManager, service)
        // The listener is set before the adapter is attached, so no row is shown without a tap
        // handler.
        adapter.setItemClickListener(itemClickListener)
        requireView().findViewById<RecyclerView>(R.id.rvList).adapter = adapter
    }
}
