/*
 * A screen where a teacher picks a class, section, student and date through a chain of
 * server-backed dialogs, then posts a written remark for that student. Each picker fetches its
 * list through Retrofit and opens a dialog. The dialog's callback stores the chosen id in a field
 * here and clears any later choice that depended on it. The click handler enforces the order:
 * sections need a class and students need a section. Submitting runs valid() over every field and
 * sends them with the user id from shared preferences. On success the screen pops itself off the
 * back stack.
 */
package com.weldelin.amruthateacher.Frigments

import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.weldelin.amruthateacher.Activity.MainActivity
import com.weldelin.amruthateacher.Dialog.ClassDialog
import com.weldelin.amruthateacher.Dialog.SectionDialog
import com.weldelin.amruthateacher.Dialog.StudentDialogTwo
import com.weldelin.amruthateacher.Pojo.ClassPojo
import com.weldelin.amruthateacher.Pojo.SectioPojo
import com.weldelin.amruthateacher.Pojo.StudentPojo
import com.weldelin.amruthateacher.Pojo.SuccessPojo
import com.weldelin.amruthateacher.R
import com.weldelin.amruthateacher.Utils.Constant
import com.study.firebasecrash.Retrofit.ApiClient

import java.util.Calendar

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Serves as the click listener for all five tappable views, so onClick tells them apart by view
 * id.
 */
class RemarkFragment : Fragment(), View.OnClickListener{
    /**
     * These three callbacks are assigned in onViewCreated and handed to the dialogs when a fetch
     * succeeds. A fetch only starts from a click, and clicks arrive after onViewCreated has
     * returned, so the callbacks are set by the time they are read.
     */
    private lateinit var classvalues: ClassDialog.OnValueSelected
    private lateinit var sectionvalues: SectionDialog.OnValueSelected
    private lateinit var studentvalues: StudentDialogTwo.OnValueSelected
    /**
     * Holds the chosen day in year-month-day form for the server; empty means no day is chosen
     * yet.
     */
    private var date=""
    /**
     * Holds only the zero-padded month used in the on-screen date text.
     */
    private var monthText = ""
    /**
     * An empty id means that level has not been chosen; onClick and valid() both test isEmpty on
     * these ids.
     */
    private var sectionid = ""
    private var classid = ""
    private var studentid = ""
    /**
     * Filled from shared preferences in onViewCreated and sent as the remark's author id by
     * Submit.
     */
    private var userId: String? = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(
            R.layout.fragment_remark, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shows the host's back icon and sets its title; the next line needs the host activity to
        // be MainActivity or the cast throws.
        activity?.findViewById<ImageView>(R.id.ivback)?.visibility = View.VISIBLE
        (activity as MainActivity).hideActionbar("Na")
        activity?.findViewById<TextView>(R.id.txtTitle)?.text = "Remark"

        val pref = activity?.getSharedPreferences(
            Constant.PRES_PREFERENCE_NAME,
            Context.MODE_PRIVATE
        )
        // Falls back to an empty string when the id key has never been stored.
        userId = pref?.getString(Constant.PRES_ID, "")
        // Uses requireView(), which works here because onViewCreated runs after the view is
        // attached to this fragment.
        setupListeners()

        // Choosing a class clears the section, student and date, since each depends on the one
        // before it, so each must be picked again.
        classvalues = object : ClassDialog.OnValueSelected {
            override fun onValueSelected(id: String, name: String) {
                requireView().findViewById<TextView>(R.id.txtSection)?.text = ""
                requireView().findViewById<TextView>(R.id.txtSection)?.hint = "Select Section"
                sectionid = ""
                requireView().findViewById<TextView>(R.id.txtStudent)?.text = ""
                requireView().findViewById<TextView>(R.id.txtStudent)?.hint = "Select Student"
                studentid = ""
                requireView().findViewById<TextView>(R.id.txtDate)?.text = ""
                requireView().findViewById<TextView>(R.id.txtDate)?.hint = "Select Date"
                date = ""
                classid = id
                requireView().findViewById<TextView>(R.id.txtClass).text = name
            }
        }

        // Choosing a section clears the student and date for the same reason.
        sectionvalues = object : SectionDialog.OnValueSelected {
            override fun onValueSelected(id: String, name: String) {
                requireView().findViewById<TextView>(R.id.txtStudent)?.text = ""
                requireView().findViewById<TextView>(R.id.txtStudent)?.hint = "Select Student"
                studentid = ""
                requireView().findViewById<TextView>(R.id.txtDate)?.text = ""
                requireView().findViewById<TextView>(R.id.txtDate)?.hint = "Select Date"
                date = ""
                sectionid = id
                requireView().findViewById<TextView>(R.id.txtSection).text = name
            }
        }

        // Choosing a student clears only the date.
        studentvalues = object : StudentDialogTwo.OnValueSelected {
            // positionnum is not used here; only the id and the display name are kept.
            override fun onValueSelected(id: String, name: String, positionnum: String) {
                requireView().findViewById<TextView>(R.id.txtDate)?.text = ""
                requireView().findViewById<TextView>(R.id.txtDate)?.hint = "Select Date"
                date = ""
                requireView().findViewById<TextView>(R.id.txtStudent).text = name
                studentid = id
            }
        }
    }


    /**
     * Every view registered here routes to onClick below.
     */
    private fun setupListeners() {
        requireView().findViewById<TextView>(R.id.txtClass).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.txtDate).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.txtSection).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.txtStudent).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btnSubmit).setOnClickListener(this)
    }

    /**
     * Loads the students for the current classid and sectionid. A true status opens
     * StudentDialogTwo with the whole response body; a false status shows the server's msg. An
     * unsuccessful HTTP response only hides the progress bar.
     */
    private fun GetStudent() {
        requireView().findViewById<ProgressBar>(R.id.progress)?.visibility = View.VISIBLE
        ApiClient.getClient.getStudentList(classid, sectionid)
            .enqueue(object : Callback<StudentPojo> {
                override fun onFailure(call: Call<StudentPojo>, t: Throwable) {
                    // The response can arrive after the view is destroyed; requireView() would
                    // then throw, so the callback returns early.
                    if (view == null) return
                    requireView().findViewById<ProgressBar>(R.id.progress)?.visibility = View.GONE
                }

                override fun onResponse(
                    call: Call<StudentPojo>,
                    response: Response<StudentPojo>
                ) {
                    if (view == null) return
                    requireView().findViewById<ProgressBar>(R.id.progress)?.visibility = View.GONE
                    if (response.isSuccessful) {
                        if (response.body()?.status!!) {
                            try {
                                val frag = StudentDialogTwo(response.body())
                                frag.setValueSelectedListener(studentvalues)
                                // All three pickers show their dialog under the same tag.
                                frag.show(activity?.supportFragmentManager!!, "name")
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        } else {
                            try {
                                Toast.makeText(
                                    activity,
                                    response.body()?.msg.toString(),
                                    Toast.LENGTH_SHORT
                                ).show()
                            } catch (e: Exception) {

                            }
                        }
                    }
                }
            })
    }

    /**
     * Loads every class with no filter. Unlike the student fetch, a false status shows nothing to
     * the user.
     */
    private fun SelectClass() {
        requireView().findViewById<ProgressBar>(R.id.progress)?.visibility = View.VISIBLE
        ApiClient.getClient.getClass().enqueue(object : Callback<ClassPojo> {
            override fun onFailure(call: Call<ClassPojo>, t: Throwable) {
                if (view == null) return
                requireView().findViewById<ProgressBar>(R.id.progress)?.visibility = View.GONE
            }

            override fun onResponse(call: Call<ClassPojo>, response: Response<ClassPojo>) {
                if (view == null) return
                requireView().findViewById<ProgressBar>(R.id.progress)?.visibility = View.GONE
                if (response.isSuccessful) {
                    if (response.body()?.status!!) {
                        try {
                            // The service list goes straight to ClassDialog, and picking from it
                            // fires classvalues.
                            val list = response.body()!!.service
                            val frag = ClassDialog(list)
                            frag.setValueSelectedListener(classvalues)
                            frag.show(activity?.supportFragmentManager!!, "name")

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                }
            }
        })
    }

    /**
     * Loads the sections for classid; onClick only calls this once a class has been chosen.
     */
    private fun Section() {
        requireView().findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
        ApiClient.getClient.getSection(classid).enqueue(object : Callback<SectioPojo> {
            override fun onFailure(call: Call<SectioPojo>, t: Throwable) {
                if (view == null) return
                requireView().findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
            }

            override fun onResponse(
                call: Call<SectioPojo>,
                response: Response<SectioPojo>
            ) {
                // Same early return as the other callbacks, so a late reply does not touch a
                // destroyed view.
                if (view == null) return
                requireView().findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                if (response.isSuccessful) {
                    if (response.body()?.status!!) {
                        try {
                            val lis = response.body()?.service
                            val frag = SectionDialog(lis!!)
                            frag.setValueSelectedListener(sectionvalues)
                            frag.show(activity?.supportFragmentManager!!, "name")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        })
    }

    private fun showDatePicker() {
        // Clearing first means date only holds a value after a day is set in the picker.
        date = ""
        val c = Calendar.getInstance()
        val year = c.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, matching what DatePickerDialog expects for its starting
        // month.
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)
        //launch date picker
            val datePickerDialog = DatePickerDialog(
                context!!,
                DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                    val monthNumber = (monthOfYear + 1).toString()
                    // For example, monthOfYear 2 and dayOfMonth 5 give monthNumber "3" and
                    // monthText "03", so the field shows 5/03/ followed by the year.
                    val yearText = year.toString()
                    monthText =
                        if (monthNumber.length == 1) {
                            "0$monthNumber"
                        } else {
                            monthNumber
                        }
                    requireView().findViewById<TextView>(R.id.txtDate)?.text =
                        "$dayOfMonth" + "/" + monthText + "/" + yearText
                    // The server string uses the unpadded month and day, so the same pick yields
                    // the year followed by -3-5.
                    date = "$yearText-$monthNumber-$dayOfMonth"
                },
                year,
                month,
                day
            )
            // Setting minDate to the current time blocks past days, so only today or later can be
            // chosen.
            datePickerDialog.datePicker?.minDate = Calendar.getInstance().timeInMillis;
            datePickerDialog.show()


    }

    /**
     * Gates each picker on the one before it, so sections and students are never fetched with an
     * empty id.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.txtClass){
            SelectClass()
        }else if(v?.id == R.id.txtSection){
            if (classid.isEmpty()){
                Toast.makeText(activity, "Select Class", Toast.LENGTH_SHORT).show()
            }else{
                Section()
            }

        }else if(v?.id == R.id.txtStudent){
            if (sectionid.isEmpty()){
                Toast.makeText(activity, "Select Section", Toast.LENGTH_SHORT).show()
            }else{
                GetStudent()
            }

        }else if(v?.id == R.id.txtDate){
            // A date can be picked at any time, but choosing a class, section or student
            // afterwards clears it again.
            showDatePicker()
        }else if(v?.id == R.id.btnSubmit){
            // The remark is only sent when every field passes valid().
            if (valid()){
                Submit()
            }

        }
    }

    /**
     * Checks the fields in order and shows a toast for the first missing one only. It returns true
     * only when all are set. The remark check tests length zero only, so a remark of just spaces
     * passes.
     */
    private fun valid(): Boolean {
        if (classid.isEmpty()){
            Toast.makeText(
                activity,
                "Select Class", Toast.LENGTH_SHORT
            ).show()

        } else if(sectionid.isEmpty()){
            Toast.makeText(
                activity,
                "Select Section", Toast.LENGTH_SHORT
            ).show()

        }
        else if(studentid.isEmpty()){
            Toast.makeText(
                activity,
                "Select Student", Toast.LENGTH_SHORT
            ).show()

        }
        else if(date.isEmpty()){
            Toast.makeText(
                activity,
                "Select Date", Toast.LENGTH_SHORT
            ).show()

        }else if(requireView().findViewById<EditText>(R.id.edtRemark)?.text?.length == 0){
            Toast.makeText(
                activity,
                "Enter Remark", Toast.LENGTH_SHORT
            ).show()

        }

        else{
            // Reached only when none of the branches above matched, meaning every field is filled.
            return true
        }
        // Reached after any toast above.
        return false
    }

    private fun Submit() {
        requireView().findViewById<ProgressBar>(R.id.progress)?.visibility = View.VISIBLE
        // These lines print the chosen ids and the date to standard output before the request.
        println("$classid....uuu....class")
        println("$sectionid....uuu....sectionid")
        println("$studentid....uuu....studentid")
        println("$date....uuu....date")
        // Sends the raw remark text together with the selected ids, the author id and the
        // server-format date.
        ApiClient.getClient.createRemark(classid, sectionid,  studentid,  userId!!,  date, requireView().findViewById<EditText>(R.id.edtRemark).text.toString()).enqueue(object :
            Callback<SuccessPojo> {
            override fun onFailure(call: Call<SuccessPojo>, t: Throwable) {
                if (view == null) return
                requireView().findViewById<ProgressBar>(R.id.progress)?.visibility = View.GONE
            }

            override fun onResponse(call: Call<SuccessPojo>, response: Response<SuccessPojo>) {
                if (view == null) return
                requireView().findViewById<ProgressBar>(R.id.progress)?.visibility = View.GONE
                // An unsuccessful response or a false status leaves the form as it is and shows no
                // message.
                if(response.isSuccessful){
                    if (response.body()?.status!!){
                        try {
                            Toast.makeText(
                                activity,
                                "Remark sent successfully", Toast.LENGTH_SHORT
                            ).show()
                        }catch (e: java.lang.Exception){

                        }
                        // Leaves this screen only after the server confirms the remark, returning
                        // to the previous entry on the back stack.
                        fragmentManager?.popBackStack()
                    }

                }
            }

        })
    }
}
