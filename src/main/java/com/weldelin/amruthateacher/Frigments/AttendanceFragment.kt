/*
 * Shows a class's students for marking attendance and sends the marks to the server. The
 * AttendancePojo arrives in the arguments under "type" and is read in onCreateView. In
 * onViewCreated the list adapter is built first, then the dialog callbacks that depend on it.
 * Picking a student stores that row's 1-based position, and picking a status then writes into that
 * row of list.service and redraws the list. The submit button reads each row's on-screen texts,
 * packs them into delimited strings and posts them with ApiClient, going to DashBoardFragment when
 * the server reports success.
 */
package com.weldelin.amruthateacher.Frigments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.weldelin.amruthateacher.Activity.MainActivity
import com.weldelin.amruthateacher.Adapter.StudentAdapter
import com.weldelin.amruthateacher.Dialog.ClassDialog
import com.weldelin.amruthateacher.Dialog.StatusDialog
import com.weldelin.amruthateacher.Dialog.StudentDialog
import com.weldelin.amruthateacher.Pojo.AttendancePojo
import com.weldelin.amruthateacher.Pojo.SuccessPojo
import com.weldelin.amruthateacher.R
import com.study.firebasecrash.Retrofit.ApiClient

import java.util.ArrayList

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AttendanceFragment : Fragment() {
    private lateinit var studentvalues: StudentDialog.OnValueSelected
    private lateinit var adapter: StudentAdapter
    private lateinit var statusvalues: StatusDialog.OnValueSelected
    private var classvalues: ClassDialog.OnValueSelected? = null
    private var mobileno = ""
    private var atttr = ""
    private var att_id = ""
    /**
     * Holds the rows shown in the list, whose service entries are edited in place by the status
     * callback and read again on submit.
     */
    private lateinit var list: AttendancePojo
    /**
     * Holds the 1-based row number from StudentDialog as text; it stays empty until a student is
     * picked, which the status callback checks before doing anything.
     */
    private var positions = ""
    private var absend = ""
    private var daystatus = ""
    private var studentid = ""
    private var sectionid: String? = ""
    private var classid: String? = ""
    /**
     * These buffers are cleared at the start of each submit. idList and statusList grow together,
     * as do absendList and mobileList, so the same index pairs their entries.
     */
    private val statusList = ArrayList<String>()
    private val idList = ArrayList<String>()
    private lateinit var status: String
    private val absendList = ArrayList<String>()
    private val attrList = ArrayList<String>()
    private val mobileList = ArrayList<String>()
    private var answer = ""
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(
            R.layout.fragment_attendance_fragment_new, container,
            false
        )
        // This must run before onViewCreated, because setupStudentList and both dialogs read list;
        // newInstance is what puts the object under "type".
        list = arguments?.getSerializable("type") as AttendancePojo
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as MainActivity?)!!.hideActionbar("Na")
        // The back icon and title belong to the activity's layout, so they are reached through
        // activity rather than this fragment's view.
        activity?.findViewById<ImageView>(R.id.ivback)?.visibility = View.VISIBLE
        activity?.findViewById<TextView>(R.id.txtTitle)?.text = "Attendance"
        // The adapter is created here, before statusvalues, which calls
        // adapter.notifyDataSetChanged.
        setupStudentList()
        studentvalues = object : StudentDialog.OnValueSelected {
            override fun onValueSelected(id: String, name: String, positionnum: String) {
                requireView().findViewById<TextView>(R.id.txtStudent)?.text = name
                studentid = id
                positions = positionnum
                // The status field is cleared so the label chosen for the previous student is not
                // shown for the newly picked one.
                requireView().findViewById<TextView>(R.id.txtStatus)?.text = ""
                requireView().findViewById<TextView>(R.id.txtStatus)?.hint = "Choose Status"

            }
        }
        statusvalues = object : StatusDialog.OnValueSelected {
            override fun onValueSelected(statusLabel: String) {
                // No student picked yet means no row to change.
                if (positions.isEmpty()) return
                requireView().findViewById<TextView>(R.id.txtStatus).text = statusLabel
                daystatus = statusLabel
                // positions is 1-based
                var position = Integer.parseInt(positions)
                if (list != null && adapter != null) {
                    // The row is found by turning the 1-based position into an index, so positions
                    // "3" edits service[2]. The codes are Present "1", Absent "4", Late "3" and
                    // Half Day "6", the same as in sendAttendance. Any other label sets the status
                    // text but leaves attendence_type as it was.
                    list.service?.let { it[position - 1].attendance_status = daystatus }
                    if (requireView().findViewById<TextView>(R.id.txtStatus).text.toString() == "Present") {
                        list.service?.let { it[position - 1].attendence_type = "1" }
                    } else if (requireView().findViewById<TextView>(R.id.txtStatus).text.toString() == "Absent") {
                        list.service?.let { it[position - 1].attendence_type = "4" }
                    } else if (requireView().findViewById<TextView>(R.id.txtStatus).text.toString() == "Late") {
                        list.service?.let { it[position - 1].attendence_type = "3" }
                    }
                    else if (requireView().findViewById<TextView>(R.id.txtStatus).text.toString() == "Half Day") {
                        list.service?.let { it[position - 1].attendence_type = "6" }
                    }
                    // This redraws every row, so the edited row shows its new status.
                    adapter.notifyDataSetChanged()
                }

            }
        }
        requireView().findViewById<Button>(R.id.btnLogin).setOnClickListener {
            sendAttendance()
        }
        requireView().findViewById<TextView>(R.id.txtStudent).setOnClickListener { SelectStudent() }
        requireView().findViewById<TextView>(R.id.txtStatus).setOnClickListener { SelectStatus() }
    }

    private fun sendAttendance() {
        requireView().findViewById<ProgressBar>(R.id.progress)?.visibility = View.VISIBLE
        // The class and section ids are taken from the first row only.
        classid = list.service?.get(0)?.class_id
        sectionid = list.service?.get(0)?.section_id
        // Resetting everything lets a repeated tap build the strings from scratch instead of
        // appending to the last attempt.
        idList.clear()
        statusList.clear()
        absendList.clear()
        attrList.clear()
        mobileList.clear()
        answer = ""
        absend = ""
        atttr = ""
        att_id = ""
        mobileno = ""
        // Each row's status is read from the displayed child view at index i, not from
        // list.service. A row whose text is none of the four labels adds nothing to any buffer.
        for (i in 0 until list.service!!.size) {
            val row = requireView().findViewById<RecyclerView>(R.id.rvList).getChildAt(i)
            val rollText = row.findViewById<TextView>(R.id.txtRoll)
            val txtMobile = row.findViewById<TextView>(R.id.txtMobile)
            val statusText = row.findViewById<TextView>(R.id.txtStatus)

            if (statusText.text.toString() == "Present") {
                status = "1"
                idList.add(rollText.text.toString())
                statusList.add(status)
            } else if (statusText.text.toString() == "Absent") {
                status = "4"
                idList.add(rollText.text.toString())
                statusList.add(status)
                absendList.add(rollText.text.toString())
                mobileList.add(txtMobile.text.toString())
            } else if (statusText.text.toString() == "Late") {
                status = "3"
                idList.add(rollText.text.toString())
                statusList.add(status)
            }
            else if (statusText.text.toString() == "Half Day") {
                status = "6"
                idList.add(rollText.text.toString())
                statusList.add(status)
            }
        }

        // Entries are "roll~status" joined by "^"
        for (i in 0 until idList!!.size) {
            // Each entry is put in front, so the output is reversed. For example, roll 12 Present
            // followed by roll 15 Absent gives "15~4^12~1^".
            answer = "${idList!![i]}~${statusList!![i]}^$answer"

        }

        // Absentees are "roll~mobile" joined by ","
        for (i in 0 until absendList!!.size) {
            // This is also built front-first. With absentees 15 (mobile m1) and then 20 (mobile
            // m2), it gives "20~m2,15~m1,", and the trailing comma is cut off below.
            absend = "${absendList!![i]}~${mobileList!![i]},$absend"

        }

        // This drops the trailing "^" left by the loop above, so "15~4^12~1^" becomes "15~4^12~1";
        // with no row in the four statuses it stays empty.
        val statusEntries: String = answer.dropLast(1)
        println(statusEntries+"...............answer")
        var absentEntries: String = ""
        println(absend.length.toString()+".....length")
        // When nobody is absent, absend stays empty and absentEntries is sent as an empty string.
        if (absend.length > 0) {
            absentEntries = absend.substring(0, absend.length - 1)
        }
        println(absentEntries+"...............answer2")
        println(classid+"...............classid")
        println(sectionid+"...............sectionid")

        // If the first row's att_id is "0", the single value "0" is sent. Otherwise every row's
        // att_id is collected and joined below.
        if (list.service?.get(0)?.att_id!! == "0") {
            att_id = "0"
        } else {
            for (i in 0 until list.service!!.size) {
                attrList.add(list?.service?.get(i)?.att_id!!)
            }
        }

        if (attrList!!.size > 0) {
            for (i in 0 until attrList!!.size) {
                // Prepending reverses the order again, so ids a then b give "b,a," before the
                // trailing comma is removed.
                atttr = "${attrList!![i]},$atttr"

            }
        }
        if (atttr.length > 0) {
            att_id = atttr.substring(0, atttr.length - 1)
        }

        println(classid+"..........uuu..........classid")
        println(sectionid+".........uuu...........sectionid")
        println(statusEntries+"..........uuu..........Answer1")
        println(absentEntries+"..........uuu..........Answer2")
        println(att_id+"...........uuu.........att_id")
        // The request is queued rather than run in place, so this method returns at once and the
        // callbacks below hide the progress bar later.
        ApiClient.getClient
            .updateAttandence(classid!!, sectionid!!, statusEntries, absentEntries, att_id).enqueue(
            object : Callback<SuccessPojo> {
                override fun onFailure(
                    call: Call<SuccessPojo>,
                    t: Throwable
                ) {
                    // The reply can arrive after the view has been destroyed. Without this check,
                    // requireView would throw.
                    if (view == null) return
                    requireView().findViewById<ProgressBar>(R.id.progress)?.visibility = View.GONE
                    Toast.makeText(
                        activity, "please try again later",
                        Toast.LENGTH_SHORT
                    ).show()
                }

                override fun onResponse(
                    call: Call<SuccessPojo>,
                    response: Response<SuccessPojo>
                ) {
                    if (view == null) return
                    requireView().findViewById<ProgressBar>(R.id.progress)?.visibility = View.GONE
                    if (response.isSuccessful) {
                        // Only a body whose status is true counts as saved. Its msg is shown, and
                        // the container is switched to the dashboard. commitAllowingStateLoss lets
                        // the switch go ahead even if the activity has already saved its state.
                        if (response.body()?.status!!) {
                            Toast.makeText(
                                activity, response.body()!!.msg,
                                Toast.LENGTH_SHORT
                            ).show()
                            val manager = fragmentManager
                            if (manager != null) {
                                manager.beginTransaction().replace(R.id.fl_container, DashBoardFragment())
                                    .addToBackStack("")
                                    .commitAllowingStateLoss()
                            }

                        } else {
                            Toast.makeText(activity, "please try again later", Toast.LENGTH_SHORT)
                                .show()
                        }
                    } else {
                        // This branch covers non-2xx HTTP replies. Network errors go to onFailure
                        // instead.
                        Toast.makeText(
                            activity, "something wrong,please try again later",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            })
    }

    private fun SelectStudent() {
        try {
            // The dialog gets the same rows the list shows, and its pick is reported through
            // studentvalues.
            val dialog = StudentDialog(list.service)
            dialog.setValueSelectedListener(studentvalues)
            dialog.show(activity?.supportFragmentManager!!, "name")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun SelectStatus() {
        // The order here is the order the choices appear in the dialog. The labels must match the
        // ones compared in statusvalues and sendAttendance.
        val strlist = ArrayList<String>()
        strlist.add("Present")
        strlist.add("Late")
        strlist.add("Absent")
        strlist.add("Half Day")
        try {
            // The chosen label comes back through statusvalues, which only acts once a student has
            // been picked.
            val dialog = StatusDialog(strlist)
            dialog.setValueSelectedListener(statusvalues)
            dialog.show(activity?.supportFragmentManager!!, "name")
        } catch (e: java.lang.Exception) {
            e.printStackTrace()

        }
    }

    private fun setupStudentList() {
        requireView().findViewById<RecyclerView>(R.id.rvList)?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // The old adapter is detached before the new one is created and attached.
        requireView().findViewById<RecyclerView>(R.id.rvList)?.adapter = null
        // positions and daystatus are passed with the values they hold at setup, which are both
        // empty because no student or status has been picked yet.
        adapter = StudentAdapter(activity, list, positions, daystatus,requireView().findViewById<RecyclerView>(R.id.rvList))
        requireView().findViewById<RecyclerView>(R.id.rvList)?.adapter = adapter
    }

    companion object {
        /**
         * This is the way to create the fragment with its data. The object is stored under "type",
         * the key onCreateView reads, and putSerializable needs AttendancePojo to be Serializable.
         */
        fun newInstance(type: AttendancePojo): AttendanceFragment {
            val bundle = Bundle()
            bundle.putSerializable("type", type)
            val fragment = AttendanceFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
