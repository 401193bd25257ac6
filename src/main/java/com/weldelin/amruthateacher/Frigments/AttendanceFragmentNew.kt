/*
 * Shows one attendance screen built from an AttendancePojo. newInstance stores the pojo as a
 * Serializable under the "type" argument key, and onCreateView inflates the layout and reads the
 * pojo back into list. onViewCreated runs after that and calls setupStudentList, so list is
 * already set by then.
 */
package com.weldelin.amruthateacher.Frigments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.weldelin.amruthateacher.Dialog.ClassDialog
import com.weldelin.amruthateacher.Pojo.AttendancePojo
import com.weldelin.amruthateacher.R

class AttendanceFragmentNew : Fragment() {
    private var classvalues: ClassDialog.OnValueSelected? = null
    private lateinit var list: AttendancePojo
    private var status: String?=null
    private var sectionid=""
    private var classid=""
    private var answer=""
    private val statusList = ArrayList<String>()
    private val idList = ArrayList<String>()

    companion object {
        // Create the fragment through this factory, because onCreateView casts the "type" argument
        // to a non-null AttendancePojo and throws when it is missing.
        fun newInstance(type: AttendancePojo): AttendanceFragmentNew {
            val args = Bundle()
            args.putSerializable("type", type)
            val fragment = AttendanceFragmentNew()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_attendance_fragment_new, container, false)
        // Since list is filled here, code that runs before onCreateView cannot read it.
        list = arguments?.getSerializable("type") as AttendancePojo
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupStudentList()
    }

    private fun setupStudentList() {

    }

}
