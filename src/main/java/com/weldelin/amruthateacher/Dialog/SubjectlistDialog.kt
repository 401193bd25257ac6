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
 * Lists SubjectList entries and hands the tapped row's id and number to the listener from
 * setBusId.
 */
class SubjectlistDialog(val service: List<SubjectList>?) :DialogFragment(){

    lateinit var onBusidval : OnBusIdvalue
    private lateinit var busdetailsval: SubjectDialogAdapter.OnBusdetails

    fun setBusId(busdetails:OnBusIdvalue){
        this.onBusidval= busdetails
    }



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Must run before the layout becomes content; a null dialog is skipped but a null window
        // throws.
        dialog?.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.fragment_class_list, container, false)


    }

    interface OnBusIdvalue{
        fun onBusId(id:String,number:String)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        requireView().findViewById<TextView>(R.id.txtHeading).text="Select Subject"

        // The listener must be registered with setBusId first; otherwise the tap throws instead of
        // closing the dialog.
        busdetailsval = object : SubjectDialogAdapter.OnBusdetails {
            override fun onBus(id: String,number: String) {
                onBusidval.onBusId(id,number)
                dismiss()
            }
        }



        requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager =
        LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

        var adapter = SubjectDialogAdapter(activity, fragmentManager, service)

        // A null service fails here with a NullPointerException, so a list, even an empty one, is
        // required.
        println(service!!.size)
        adapter?.setBusInterface(busdetailsval)


            requireView().findViewById<RecyclerView>(R.id.rvList).adapter = adapter





    }


}
