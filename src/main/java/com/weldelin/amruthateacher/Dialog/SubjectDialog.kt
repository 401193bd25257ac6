/*
 * Shows a title-less dialog headed "Select Topic" that lists SubjectData titles through
 * TopicDialogAdapter. A tap sends the topic's id and title to dialogListener and dismisses the
 * dialog. setDialoglistener must be called before any row is tapped.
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
import com.app.khmhsschild.Datamodels.SubjectData
import com.weldelin.amruthateacher.Adapter.TopicDialogAdapter
import com.weldelin.amruthateacher.R

/**
 * The topic picker: lists a lesson's topics and hands the tapped one's id and title to the
 * listener from setDialoglistener.
 */
class SubjectDialog(val list: List<SubjectData>) :DialogFragment(){

    /**
     * This is lateinit, so a tap before setDialoglistener throws.
     */
    lateinit var dialogListener : DialogListener

    fun setDialoglistener(listener: DialogListener){
        this.dialogListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The title feature is removed here because that must happen before the dialog's content
        // is set.
        dialog?.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.fragment_class_list, container, false)
    }

    interface DialogListener{
        fun onDialogclicked(id:String,title:String)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.txtHeading).text="Select Topic"

        requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager =
        LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

        val adapter = TopicDialogAdapter(activity, list)
        // TopicDialogAdapter's own listener is lateinit, so it is set here before the adapter is
        // attached. Each tap forwards the choice and then closes the dialog.
        adapter.setItemClickListener(object : TopicDialogAdapter.OnItemClick {
            override fun onItemClick(id: String, name: String) {
                dialogListener.onDialogclicked(id, name)
                dismiss()
            }
        })
        requireView().findViewById<RecyclerView>(R.id.rvList).adapter = adapter
    }
}
