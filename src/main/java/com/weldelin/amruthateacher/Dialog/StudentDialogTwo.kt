/*
 * Follows the same picker flow as the list-based student dialog, but takes a whole StudentPojo and
 * passes only its data to StudentDialogAdapterTwo. onCreateView removes the title and inflates
 * fragment_class_list. onViewCreated sets the heading, installs a listener that forwards the
 * tapped id, name and positionnum and closes the dialog, then attaches the adapter.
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
import com.weldelin.amruthateacher.Adapter.StudentDialogAdapterTwo
import com.weldelin.amruthateacher.Pojo.StudentPojo
import com.weldelin.amruthateacher.R

/**
 * Shows the entries of a StudentPojo's data and forwards the tapped row's three strings to the
 * listener from setValueSelectedListener.
 */
class StudentDialogTwo(val service: StudentPojo?) :DialogFragment(){

    lateinit var onValueSelectedListener : OnValueSelected
    private lateinit var itemClickListener: StudentDialogAdapterTwo.OnItemClick

    fun setValueSelectedListener(listener:OnValueSelected){
        this.onValueSelectedListener= listener
    }



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        dialog?.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.fragment_class_list, container, false)


    }


    interface OnValueSelected{
        fun onValueSelected(id:String, name:String, positionnum:String)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.txtHeading).text="Select Student"

        // onValueSelectedListener is lateinit, so a tap before setValueSelectedListener throws
        // UninitializedPropertyAccessException instead of reporting the choice. After forwarding
        // the choice, dismiss() closes the dialog.
        itemClickListener = object : StudentDialogAdapterTwo.OnItemClick {
            override fun onItemClick(id:String,name: String,positionnum:String) {
                onValueSelectedListener.onValueSelected(id,name,positionnum)
                dismiss()
            }
        }



        requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager =
        LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)


        // A null service and a null service.data both reach the !!, which throws
        // NullPointerException. The caller must therefore pass a StudentPojo whose data is already
        // loaded.
        var adapter = StudentDialogAdapterTwo(activity, fragmentManager, service?.data!!)

        adapter?.setItemClickListener(itemClickListener)


            requireView().findViewById<RecyclerView>(R.id.rvList).adapter = adapter





    }


}
