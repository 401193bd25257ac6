/*
 * Builds a pick-one list dialog over the service list. onCreateView removes the window title and
 * inflates the shared list layout. onViewCreated sets the heading, attaches a vertical
 * RecyclerView with a TypeDialogAdapter, and routes row taps through itemClickListener to
 * onTypeSelectedListener. The adapter reaches the caller only through this inner listener.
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
import com.weldelin.amruthateacher.Adapter.TypeDialogAdapter
import com.weldelin.amruthateacher.Pojo.Typedetails
import com.weldelin.amruthateacher.R

/**
 * Shows the given Typedetails in a list dialog. Tapping a row reports its id and name to
 * onTypeSelectedListener, then closes the dialog.
 */
class TypelistDialog(val service: List<Typedetails>) : DialogFragment() {
    /**
     * Call setTypeSelectedListener before any row can be tapped, or reading this lateinit throws.
     */
    lateinit var onTypeSelectedListener: OnTypedvalue
    fun setTypeSelectedListener(listener: OnTypedvalue) {
        onTypeSelectedListener  = listener
    }
    /**
     * Receives the tapped row's id and name as the adapter reports them, so the second parameter,
     * named number, carries the name.
     */
    interface OnTypedvalue {
        fun onTypeId(id: String, number: String)
    }
    private lateinit var itemClickListener: TypeDialogAdapter.OnItemClick
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A shown dialog already has its window here; without one this throws instead of inflating
        // a layout.
        val w: Window = dialog?.window ?: throw NullPointerException()

        // Android only accepts requestFeature before the window's content is set, which is why it
        // comes ahead of inflation.
        w.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.fragment_class_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.txtHeading).text = "Select Type"
        // The tap is forwarded to the caller first, and only then is the dialog dismissed.
        itemClickListener = object : TypeDialogAdapter.OnItemClick {
            override fun onItemClick(id: String, name: String) {
                onTypeSelectedListener.onTypeId(id, name)
                dismiss()
            }
        }
        val typeAdapter = TypeDialogAdapter(activity, fragmentManager, service)
        requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager = LinearLayoutManager(
            activity,
            LinearLayoutManager.VERTICAL,
            false
        )//orientation, reverse layout
        println(service.size)
        // The click listener goes onto the adapter before the adapter is attached to the
        // RecyclerView, so every bound row can report taps.
        typeAdapter.setItemClickListener(this.itemClickListener)
        requireView().findViewById<RecyclerView>(R.id.rvList).adapter = typeAdapter
    }
}
