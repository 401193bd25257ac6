/*
 * Lets the user choose a class, then a section of that class, then a date, and on submit fetches
 * the attendance report for that choice and shows it in the list. The chosen ids and the date sent
 * to the server live in class_id, section_id and sentdate, which the dialog listeners and the date
 * picker fill and getAttendance reads. A class must be picked before a section, because the
 * section list is loaded by class_id. Picking a class clears the section and date fields, so they
 * must be chosen again. Each network call shows the progress view and hides it when its callback
 * runs.
 */
package com.weldelin.amruthateacher.Frigments

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.weldelin.amruthateacher.Activity.MainActivity
import com.weldelin.amruthateacher.Adapter.AttendanceReportAdapter
import com.weldelin.amruthateacher.Dialog.ClassDialog
import com.weldelin.amruthateacher.Dialog.SectionDialog
import com.weldelin.amruthateacher.Pojo.AttendanceReport
import com.weldelin.amruthateacher.Pojo.ClassPojo
import com.weldelin.amruthateacher.Pojo.SectioPojo
import com.weldelin.amruthateacher.R
import com.study.firebasecrash.Retrofit.ApiClient
import kotlinx.android.synthetic.main.fragment_attendance_report.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Calendar

class AttendanceReportFragment : Fragment() {

    /**
     * Both listeners are created in onViewCreated and handed to the dialogs built in Section and
     * Class, so they must exist before either dialog is opened.
     */
    private lateinit var sectionvalues: SectionDialog.OnValueSelected
    private lateinit var classvalues: ClassDialog.OnValueSelected

    /**
     * month holds the picked month as two digits; sentdate is the year-month-day string sent to
     * the server and is only written by the date picker.
     */
    private var month = ""
    private var sentdate = ""

    /**
     * Ids returned by the dialogs; an empty string means nothing is selected yet, which valid and
     * the section click handler check.
     */
    private var class_id = ""
    private var section_id = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_attendance_report, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Reuses the activity's own header, so the back icon and title belong to MainActivity's
        // layout, not this fragment's.
        activity?.findViewById<ImageView>(R.id.ivback)?.visibility = View.VISIBLE
        (activity as MainActivity).hideActionbar("Na")
        activity?.findViewById<TextView>(R.id.txtTitle)?.setText("Attendance Report")

        sectionvalues = object : SectionDialog.OnValueSelected {
            override fun onValueSelected(id: String, name: String) {
                view.findViewById<TextView>(R.id.txtSection).setText(name)
                section_id = id
            }
        }

        // The section list depends on the class, so a new class clears the section id and text;
        // the date text is cleared too, so valid forces a fresh date pick.
        classvalues = object : ClassDialog.OnValueSelected {
            override fun onValueSelected(id: String, name: String) {
                view.findViewById<TextView>(R.id.txtSection).setText("")
                view.findViewById<TextView>(R.id.txtSection).hint = "Select Section"
                section_id = ""
                view.findViewById<TextView>(R.id.txtDate).setText("")
                view.findViewById<TextView>(R.id.txtDate).hint = "Select Date"
                view.findViewById<TextView>(R.id.txtClass).setText(name)
                class_id = id

            }
        }


        view.findViewById<TextView>(R.id.txtDate).setOnClickListener {
            showDatePicker()
        }

        view.findViewById<TextView>(R.id.txtSection).setOnClickListener {
            // Without a class_id there is no section list to fetch, so a toast is shown instead of
            // calling Section.
            if (class_id == "")
                Toast.makeText(activity, "Select Class", Toast.LENGTH_SHORT).show()
            else
                Section()
        }

        view.findViewById<TextView>(R.id.txtClass).setOnClickListener {

            Class()
        }

        view.findViewById<TextView>(R.id.txtSubmit).setOnClickListener {
            if (valid()) {
                getAttendance()
            }
        }


    }

    /**
     * Checks class, section, then date in that order and toasts only the first missing one; the
     * date is checked by the field's text, not by sentdate.
     */
    private fun valid(): Boolean {
        if (class_id.length == 0)
            Toast.makeText(activity, "Select Class", Toast.LENGTH_SHORT).show()
        else if (section_id.length == 0)
            Toast.makeText(activity, "Select Section", Toast.LENGTH_SHORT).show()
        else if (txtDate.length() == 0)
            Toast.makeText(activity, "Select Date", Toast.LENGTH_SHORT).show()
        else
            return true


        return false
    }

    private fun getAttendance(){
        // Dropping the old adapter first keeps earlier results from showing while this request
        // runs or if it fails.
        rvList.adapter=null
        progress?.visibility = View.VISIBLE
        ApiClient.getClient.getAttandanceReport(class_id,section_id,sentdate).enqueue(object : Callback<AttendanceReport> {
            override fun onFailure(call: Call<AttendanceReport>, t: Throwable) {
                progress?.visibility = View.GONE

            }

            override fun onResponse(call: Call<AttendanceReport>, response: Response<AttendanceReport>) {
                // The reply can arrive after the view is destroyed, when the synthetic views would
                // be null, so the callback stops there.
                if (view == null) return
                progress?.visibility = View.GONE

                if (response.isSuccessful) {
                    // The list is filled only when the server reports status true; otherwise it
                    // stays empty.
                    if (response.body()?.status!!) {
                        rvList.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                        rvList.adapter = AttendanceReportAdapter(activity!!, response.body())
                    }
                }
            }

        });
    }



    /**
     * Opens the picker preset to today; the chosen date replaces the field text and sentdate.
     */
    private fun showDatePicker() {
        // Get Current Date
        val c = Calendar.getInstance()
        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)


        val datePickerDialog = DatePickerDialog(
            context!!,
            DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->  // Display Selected date in textbox

                this.month = (monthOfYear + 1).toString()
                var yearText = year.toString()
                if (this.month.length == 1) {
                    this.month = "0" + this.month
                } else {
                    this.month = this.month
                }
                txtDate
                    .setText(dayOfMonth.toString() + "/" + this.month + "/" + yearText)

                sentdate = yearText + "-" + this.month + "-" + dayOfMonth.toString()


            },
            year,
            month,
            day
        )
        datePickerDialog.show()
    }

    /**
     * Loads the sections of class_id and shows them in a SectionDialog; the user's choice comes
     * back through sectionvalues.
     */
    private fun Section() {
        progress.visibility = View.VISIBLE
        ApiClient.getClient.getSection(class_id).enqueue(object : Callback<SectioPojo> {
            override fun onFailure(call: Call<SectioPojo>, t: Throwable) {
                if (view == null) return
                progress.visibility = View.GONE

            }

            override fun onResponse(call: Call<SectioPojo>, response: Response<SectioPojo>) {
                if (view == null) return
                progress.visibility = View.GONE

                if (response.isSuccessful) {
                    if (response.body()?.status!!) {
                        try {
                            // Any exception while building or showing the dialog is printed and
                            // swallowed, so the screen stays open without a dialog.
                            val sectionDialog = SectionDialog(response.body()?.service!!)
                            sectionDialog.setValueSelectedListener(sectionvalues)
                            sectionDialog.show(
                                activity?.getSupportFragmentManager()!!,
                                "name"
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }

        })
    }



    /**
     * Same flow as Section, but fetches every class with no filter and reports the choice through
     * classvalues.
     */
    private fun Class() {
        progress.visibility = View.VISIBLE
        ApiClient.getClient.getClass().enqueue(object : Callback<ClassPojo> {
            override fun onFailure(call: Call<ClassPojo>, t: Throwable) {
                if (view == null) return
                progress.visibility = View.GONE

            }

            override fun onResponse(call: Call<ClassPojo>, response: Response<ClassPojo>) {
                if (view == null) return
                progress.visibility = View.GONE

                if (response.isSuccessful) {
                    if (response.body()?.status!!) {
                        try {
                            val classDialog =
                                ClassDialog(response.body()!!.service)
                            classDialog.setValueSelectedListener(classvalues)
                            classDialog.show(
                                activity?.getSupportFragmentManager()!!,
                                "name"
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }

        });
    }


}
