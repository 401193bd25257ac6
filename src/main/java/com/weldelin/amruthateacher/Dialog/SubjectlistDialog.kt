/*
 * Lets the user choose a subject from a title-less dialog that reuses fragment_class_list with the
 * heading Select Subject. onCreateView requests the no-title feature before inflating the layout.
 * onViewCreated attaches a SubjectDialogAdapter and turns each row tap into an id and name for
 * onValueSelectedListener, followed by dismiss().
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
import com.weldelin.amruthateacher.Adapter.SubjectDialogAdapter
import com.weldelin.amruthateacher.Pojo.SubjectList
import com.weldelin.amruthateacher.R

/**
 * Lists SubjectList entries and hands the tapped row's id and name to the listener from
 * setValueSelectedListener.
 */
class SubjectlistDialog(val service: List<SubjectList>?) :DialogFragment(){

    lateinit var onValueSelectedListener : OnValueSelected
    private lateinit var itemClickListener: SubjectDialogAdapter.OnItemClick

    fun setValueSelectedListener(listener:OnValueSelected){
        this.onValueSelectedListener= listener
    }



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // requestFeature runs here because window features must be requested before the dialog
        // window gets its content view. dialog is null when the fragment is not shown as a dialog,
        // and the !! then throws.
        dialog?.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.fragment_class_list, container, false)


    }

    interface OnValueSelected{
        fun onValueSelected(id:String,name:String)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        requireView().findViewById<TextView>(R.id.txtHeading).text="Select Subject"

        // The listener must be registered with setValueSelectedListener first; otherwise the tap throws instead of
        // closing the dialog.
        itemClickListener = object : SubjectDialogAdapter.OnItemClick {
            override fun onItemClick(id: String,name: String) {
                onValueSelectedListener.onValueSelected(id,name)
                dismiss()
            }
        }



        requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager =
        LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

        var adapter = SubjectDialogAdapter(activity, fragmentManager, service)

        // A null service passes into the adapter unchanged but throws NullPointerException at this
        // !!, so the list must be non-null.
        println(service!!.size)
        adapter?.setItemClickListener(itemClickListener)


            requireView().findViewById<RecyclerView>(R.id.rvList).adapter = adapter





    }


}
