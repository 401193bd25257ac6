/*
 * Shows a title-less student picker that uses the shared fragment_class_list layout, with its
 * heading set to Select Student. onCreateView requests the no-title feature and inflates the
 * layout. onViewCreated connects a StudentDialogAdapter over the given list to a click listener
 * that forwards the id, name and positionnum, then closes the dialog.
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
import com.weldelin.amruthateacher.Adapter.StudentDialogAdapter
import com.weldelin.amruthateacher.Pojo.AttendanceList
import com.weldelin.amruthateacher.R

/**
 * Lists AttendanceList entries; the tapped row's id, name and position go to the listener from
 * setValueSelectedListener.
 */
class StudentDialog(val service: List<AttendanceList>?) :DialogFragment(){

    /**
     * This property is public and lateinit, so it can be assigned directly or through
     * setValueSelectedListener. It stays unset until one of those runs.
     */
    lateinit var onValueSelectedListener : OnValueSelected
    private lateinit var itemClickListener: StudentDialogAdapter.OnItemClick

    fun setValueSelectedListener(listener:OnValueSelected){
        this.onValueSelectedListener= listener
    }



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        dialog?.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.fragment_class_list, container, false)


    }

    interface OnValueSelected{
        fun onValueSelected(id:String,name:String,positionnum:String)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.txtHeading).text="Select Student"

        // Calling onValueSelectedListener before setValueSelectedListener throws UninitializedPropertyAccessException, so the
        // caller must register the listener before rows are tapped.
        itemClickListener = object : StudentDialogAdapter.OnItemClick {
            override fun onItemClick(id:String,name: String,positionnum:String) {
                onValueSelectedListener.onValueSelected(id,name,positionnum)
                dismiss()
            }
        }



        // The layout is vertical and not reversed, so adapter position 0 is drawn at the top.
        requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager =
        LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

        // The adapter receives service as given, even if it is null. The size print below
        // dereferences it with !!, so a null list throws NullPointerException before the adapter
        // is attached.
        var adapter = StudentDialogAdapter(activity, fragmentManager, service)

        println(service!!.size)
        adapter?.setItemClickListener(itemClickListener)


            requireView().findViewById<RecyclerView>(R.id.rvList).adapter = adapter





    }


}
