/*
 * Shows a title-less dialog built from the shared fragment_class_list layout, with its heading set
 * to Select Status. onCreateView removes the title and inflates the layout. onViewCreated then
 * sets up a StatusDialogAdapter over the given strings, with a click listener that passes the
 * tapped string to onValueSelectedListener and dismisses the dialog. The caller must call
 * setValueSelectedListener before any row can be tapped. The fragment must also be shown as a
 * dialog, because onCreateView dereferences its dialog.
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
import com.weldelin.amruthateacher.Adapter.StatusDialogAdapter
import com.weldelin.amruthateacher.R

/**
 * Lists status strings for picking one; the choice goes to the OnValueSelected set through setValueSelectedListener,
 * then the dialog closes.
 */
class StatusDialog(val service: ArrayList<String>) :DialogFragment(){

    lateinit var onValueSelectedListener : OnValueSelected
    private lateinit var itemClickListener: StatusDialogAdapter.OnItemClick

    fun setValueSelectedListener(listener:OnValueSelected){
        this.onValueSelectedListener= listener
    }



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Window features must be requested before the window gets its content view. dialog is
        // null unless the fragment is shown as a dialog, in which case the !! throws.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.fragment_class_list, container, false)


    }

    interface OnValueSelected{
        fun onValueSelected(statusLabel:String)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.txtHeading).text="Select Status"

        // Built only once the view exists; it forwards the tapped value and dismisses, so
        // onValueSelectedListener must be set before any row is tapped.
        itemClickListener = object : StatusDialogAdapter.OnItemClick {
            override fun onItemClick(status: String) {
                onValueSelectedListener.onValueSelected(status)
                dismiss()
            }
        }



        // The layout is vertical and not reversed, so adapter position 0 sits at the top.
        requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager =
        LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

        var adapter = StatusDialogAdapter(activity, fragmentManager, service)

        println(service.size)
        adapter?.setItemClickListener(itemClickListener)


            requireView().findViewById<RecyclerView>(R.id.rvList).adapter = adapter





    }


}
