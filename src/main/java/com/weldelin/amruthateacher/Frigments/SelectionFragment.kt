/*
 * Lets a teacher pick a class, then a section of that class, and a date, and then loads attendance
 * and opens it in AttendanceFragment. Classes and sections are fetched from the server on each tap
 * and offered in a dialog. The dialog reports the choice back through a listener that stores the
 * id in classid or sectionid. The order is enforced: the section row needs a class id, choosing a
 * class clears the section, and Submit needs a section id, so it also needs a class. One
 * ProgressBar is shown while any of the three requests runs and is hidden when that request ends.
 */
package com.weldelin.amruthateacher.Frigments

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.weldelin.amruthateacher.Activity.MainActivity
import com.weldelin.amruthateacher.Dialog.ClassDialog
import com.weldelin.amruthateacher.Dialog.SectionDialog
import com.weldelin.amruthateacher.Pojo.AttendancePojo
import com.weldelin.amruthateacher.Pojo.ClassPojo
import com.weldelin.amruthateacher.Pojo.SectioPojo
import com.weldelin.amruthateacher.R
import com.study.firebasecrash.Retrofit.ApiClient

import java.util.Calendar

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SelectionFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_selection, container, false)
    }

    /**
     * Both listeners are lateinit and are assigned in onViewCreated before any click handler is
     * set, so a dialog shown later always finds them ready.
     */
    private lateinit var classSelectedListener : ClassDialog.OnValueSelected
    private lateinit var sectionSelectedListener : SectionDialog.OnValueSelected
    /**
     * Empty text means nothing has been chosen yet; the click handlers test for that.
     */
    private var sectionid  = ""
    private var classid  = ""

    /**
     * onStart runs after onViewCreated, so this shows the platform action bar after the
     * hideActionbar call there; with no platform action bar the call is skipped.
     */
    override fun onStart() {
        super.onStart()
        activity?.actionBar?.show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment must be hosted by MainActivity; any other activity makes this cast throw.
        val main = activity  as MainActivity
        main.hideActionbar("Na")
        activity?.let {
             it.findViewById<ImageView>(R.id.ivback)?.visibility = View.VISIBLE
         }
        activity?.let {
             it.findViewById<TextView>(R.id.txtTitle)?.setText("Attendance")
         }
        // Choosing a class stores its id and clears the chosen section, text and id, because
        // sections are loaded per class.
        classSelectedListener = object : ClassDialog.OnValueSelected{
            override fun onValueSelected(id: String, name : String) {
                view?.findViewById<TextView>(R.id.txtClass)?.setText(name)
                classid = id
                sectionid = ""
                view?.findViewById<TextView>(R.id.txtSection)?.setText("")
            }
        }
        sectionSelectedListener = object : SectionDialog.OnValueSelected{
            override fun onValueSelected(id: String, name : String) {
                view?.findViewById<TextView>(R.id.txtSection)?.setText(name)
                sectionid = id
            }
        }
        // Each tap on the class row requests the class list again rather than reusing an earlier
        // one.
        view?.findViewById<LinearLayout>(R.id.llSelectClass)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                selectClass()
            }
        })
        view?.findViewById<LinearLayout>(R.id.llSection)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // Sections are fetched per class, so without a class id the user is asked to pick
                // a class first.
                if(classid.length > 0){
                    selectSection()
                }else{
                    Toast.makeText(activity,"Select Class",Toast.LENGTH_SHORT).show()
                }

            }
        })
        view?.findViewById<LinearLayout>(R.id.llCalendar)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                showDatePicker()
            }
        })
        view?.findViewById<Button>(R.id.btnSubmit)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
               // Only the section id is checked; choosing a class clears it, so a set section id
               // means a section was picked after the last class change.
               if(sectionid == "" || sectionid == null){
                   Toast.makeText(activity,"Select Section",Toast.LENGTH_SHORT).show()
               }else{
                   getAttendance()
               }
            }
        })
    }
    private fun getAttendance() {
        view?.let {
             it.findViewById<ProgressBar>(R.id.progress)?.visibility = View.VISIBLE
         }
        // Sends the class and section ids. Retrofit runs the call off the main thread and delivers
        // the callbacks on the main thread on Android.
        ApiClient.getClient.getAttandence(classid,sectionid)
            .enqueue(object : Callback<AttendancePojo> {
                override fun onFailure(call: Call<AttendancePojo>, t: Throwable) {
                    view?.let {
                         it.findViewById<ProgressBar>(R.id.progress)?.visibility = View.GONE
                     }
                    // activity!! throws once the fragment is detached, and the catch then skips
                    // the toast.
                    try {

                        Toast.makeText(
                            activity!!,
                            "Please try later",
                            Toast.LENGTH_SHORT
                        ).show()
                    } catch (ex: java.lang.Exception) {

                    }

                }

                override fun onResponse(call: Call<AttendancePojo>, response: Response<AttendancePojo>) {
                    view?.let {
                         it.findViewById<ProgressBar>(R.id.progress)?.visibility = View.GONE
                     }
                    // An unsuccessful HTTP status only hides the progress bar and shows no
                    // message; status false shows the no-data toast.
                    if (response.isSuccessful()) {
                        if (response.body()!!.status!!) {
                            // The whole response body is handed to the attendance screen.
                            val attendanceFragment = AttendanceFragment.newInstance(response.body()!!)
                            // The transaction goes on the back stack, so Back returns to this
                            // selection screen. commitAllowingStateLoss lets the replace go through
                            // even if the user has left the app and the state is already saved.
                            val transaction = fragmentManager?.beginTransaction()
                            // Tagged with the companion object's class name
                            transaction?.replace(R.id.fl_container,
                                attendanceFragment, AttendanceFragment.javaClass.getName())?.addToBackStack("")?.commitAllowingStateLoss()

                        } else {
                            try {

                                Toast.makeText(
                                    activity!!,
                                    "No Data Available",
                                    Toast.LENGTH_SHORT
                                ).show()
                            } catch (ex: java.lang.Exception) {

                            }
                        }
                    }
                }
            })
    }
    private fun showDatePicker() {

        // The picker opens on today's date, read from the device calendar.
        val cal = Calendar.getInstance()
        val year = cal.get(Calendar.YEAR)
        val month = cal.get(Calendar.MONTH)
        val day = cal.get(Calendar.DAY_OF_MONTH)
        val datePickerDialog =
            DatePickerDialog(context!!,object : DatePickerDialog.OnDateSetListener{
                override fun onDateSet(
                    picker: DatePicker, year: Int, monthOfYear: Int,
                    dayOfMonth: Int
                ) {
                    // DatePicker months count from zero, so one is added: day 5 of March arrives
                    // as monthOfYear 2 and is shown as 5/3/ followed by the year.
                    val selectedmonth = monthOfYear + 1
                    view?.findViewById<TextView>(R.id.txtSelectDate)?.setText("" + dayOfMonth + "/" + selectedmonth.toString() + "/" + year)

                }
            }, year, month, day)
        datePickerDialog.show()
    }
    /**
     * Requests the sections of the chosen class and offers them in a SectionDialog; a failed call
     * only hides the progress bar.
     */
    private fun selectSection() {
        view?.let {
             it.findViewById<ProgressBar>(R.id.progress)?.visibility = View.VISIBLE
         }
        ApiClient.getClient.getSection(classid)
            .enqueue(object : Callback<SectioPojo> {
                override fun onFailure(call: Call<SectioPojo>, t: Throwable) {
                    view?.let {
                         it.findViewById<ProgressBar>(R.id.progress)?.visibility = View.GONE
                     }
                }

                override fun onResponse(
                    call: Call<SectioPojo>,
                    response: Response<SectioPojo>
                ) {
                    view?.let {
                         it.findViewById<ProgressBar>(R.id.progress)?.visibility = View.GONE
                     }
                    if (response.isSuccessful) {
                        if (response.body()?.status!!) {
                            try {
                                // The catch covers a null section list or a missing activity from
                                // the !! calls, and any failure in show, and prints the stack
                                // trace instead of crashing.
                                val sectionDialog = SectionDialog(response.body()?.service!!)
                                sectionDialog.setValueSelectedListener(sectionSelectedListener)
                                // The dialog is shown through the activity's fragment manager with
                                // the tag "name", the same tag the class dialog uses.
                                sectionDialog.show(activity?.supportFragmentManager!!, "name")
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                    }
                }

            })
    }
    /**
     * Loads every class with no parameters; as in selectSection, a failed call shows no message.
     */
    private fun selectClass() {
        view?.let {
             it.findViewById<ProgressBar>(R.id.progress)?.visibility = View.VISIBLE
         }
        ApiClient.getClient.getClass()
            .enqueue(object : Callback<ClassPojo> {
                override fun onFailure(call: Call<ClassPojo>, t: Throwable) {
                    view?.let {
                         it.findViewById<ProgressBar>(R.id.progress)?.visibility = View.GONE
                     }
                }

                override fun onResponse(
                    call: Call<ClassPojo>,
                    response: Response<ClassPojo>
                ) {
                    view?.let {
                         it.findViewById<ProgressBar>(R.id.progress)?.visibility = View.GONE
                     }
                    if (response.isSuccessful) {
                        if (response.body()?.status!!) {

                            try {
                               // The list of classes from the body is handed to the dialog. The
                               // chosen id and label come back through classSelectedListener.
                               val  classDialog = ClassDialog(response.body()!!.service)
                                classDialog.setValueSelectedListener(classSelectedListener)
                                classDialog.show(activity?.supportFragmentManager!!, "name")
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                    }
                }

            })
    }


}
