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
import com.weldelin.amruthateacher.Adapter.StatusDialogAdapter
import com.weldelin.amruthateacher.R

/**
 * Lists status strings for picking one; the choice goes to the OnBusIdvalue set through setBusId,
 * then the dialog closes.
 */
class StatusDialog(val service: ArrayList<String>) :DialogFragment(){

    lateinit var onBusidval : OnBusIdvalue
    private lateinit var busdetailsval: StatusDialogAdapter.OnBusdetails

    fun setBusId(busdetails:OnBusIdvalue){
        this.onBusidval= busdetails
    }



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // The title feature must be requested before the window's content is set, so it happens
        // here ahead of inflation; dialog and window must both exist or this throws.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.fragment_class_list, container, false)


    }

    interface OnBusIdvalue{
        fun onBusId(number:String)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.txtHeading).text="Select Status"

        // Built only once the view exists; it forwards the tapped value and dismisses, so
        // onBusidval must be set before any row is tapped.
        busdetailsval = object : StatusDialogAdapter.OnBusdetails {
            override fun onBus(number: String) {
                onBusidval.onBusId(number)
                dismiss()
            }
        }



        requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager =
        LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

        // The adapter gets this list itself, so edits to service after this point reach it.
        var adapter = StatusDialogAdapter(activity, fragmentManager, service)

        println(service.size)
        adapter?.setBusInterface(busdetailsval)


            requireView().findViewById<RecyclerView>(R.id.rvList).adapter = adapter





    }


}
