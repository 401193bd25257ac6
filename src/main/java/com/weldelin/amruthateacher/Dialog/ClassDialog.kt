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
 * Lists ClassList entries and hands the tapped row's id and name to the listener from setBusId.
 */
class ClassDialog(val service: List<ClassList>?) :DialogFragment(){

    lateinit var onBusidval : OnBusIdvalue
    private lateinit var busdetailsval: ClassDialogAdapter.OnBusdetails

    fun setBusId(busdetails:OnBusIdvalue){
        this.onBusidval= busdetails
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.fragment_class_list, container, false)
    }

    interface OnBusIdvalue{
        fun onBusId(id:String,number:String)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.txtHeading).text="Select Class"

        busdetailsval = object : ClassDialogAdapter.OnBusdetails {
            override fun onBus(id: String,number: String) {
                onBusidval.onBusId(id,number)
                dismiss()
            }
        }

        requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager =
        LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

        val adapter = ClassDialogAdapter(activity, fragmentManager, service)
        adapter.setBusInterface(busdetailsval)
        requireView().findViewById<RecyclerView>(R.id.rvList).adapter = adapter
    }
}
