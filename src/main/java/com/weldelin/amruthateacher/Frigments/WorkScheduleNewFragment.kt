/*
 * Shows a weekly timetable fetched from the network. When the view is created, the fragment sets
 * the host activity's header, reads a stored id from shared preferences and requests the schedule
 * for that id. A successful response is flattened into tilde-separated strings, one list per
 * weekday, and each day that has entries gets a vertical list bound to its strings. Tapping a
 * day's header row shows or hides that day's container. The id must be stored in its field before
 * the request is made, and the view must exist, because every step looks its widgets up through
 * requireView.
 */
package com.weldelin.amruthateacher.Frigments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.weldelin.amruthateacher.Activity.MainActivity
import com.weldelin.amruthateacher.Adapter.TuesdayAdapter
import com.weldelin.amruthateacher.Pojo.WorkSheet
import com.weldelin.amruthateacher.R
import com.weldelin.amruthateacher.Utils.Constant
import com.study.firebasecrash.Retrofit.ApiClient

import java.text.SimpleDateFormat
import java.util.Date

import retrofit2.Call
import retrofit2.Response

/**
 * Acts as its own click listener: listeners() registers this instance on all seven day rows, and
 * onClick tells them apart by view id.
 */
class WorkScheduleNewFragment : Fragment(), View.OnClickListener {

    /**
     * Assigned in onViewCreated before getWork runs; lateinit, so reading it earlier throws.
     */
    private lateinit var userId: String

    /**
     * Full weekday name for the current date, formatted in onViewCreated.
     */
    private var dayOfTheWeek: String = ""

    /**
     * Per-day rows in the form "day~class section~subject~from-to"; one list per weekday, refilled
     * by getWork and handed to that day's adapter.
     */
    private var monday : ArrayList<String> = ArrayList()
    private var tuesday : ArrayList<String> = ArrayList()
    private var wednesday : ArrayList<String> = ArrayList()
    private var thursday : ArrayList<String> = ArrayList()
    private var friday : ArrayList<String> = ArrayList()
    private var saturday : ArrayList<String> = ArrayList()
    private var sunday : ArrayList<String> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_work_schedule_new, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Sets up the host's shared header: back icon visible, action bar call, and title text.
        // The host must be a MainActivity, or the cast fails.
        activity?.findViewById<ImageView>(R.id.ivback)?.visibility = View.VISIBLE
        (activity as MainActivity?)!!.hideActionbar("Na")
        activity?.findViewById<TextView>(R.id.txtTitle)?.text = "Timetable"
        // The key is read from the private preference file; a missing key gives the default. The
        // !! throws if the fragment has no activity at this point.
        userId = activity?.getSharedPreferences(Constant.PRES_PREFERENCE_NAME, Context.MODE_PRIVATE)?.getString(Constant.PRES_ID, "")!!
        super.onViewCreated(view, savedInstanceState)

        //  printing the current day of the week


        val date = Date()
        // "EEEE" is the full day name in the device's default locale, for example "Tuesday" for a
        // date that falls on a Tuesday in an English locale.
        val formatter = SimpleDateFormat("EEEE")
        dayOfTheWeek = formatter.format(date)
        // Called after userId is set, because the request sends it, and after the view exists,
        // because getWork shows the progress bar through requireView.
        getWork()

        // Click handlers are attached only once the view is inflated, since each row is found
        // through requireView.
        listeners()
        println("$dayOfTheWeek......day")


    }

    /**
     * Registers the same listener on each of the seven header rows; the order of registration does
     * not matter because onClick dispatches by id.
     */
    private fun listeners() {
        requireView().findViewById<RelativeLayout>(R.id.rlMonday).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rlFriday).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rlSaturday).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rlSunday).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rlThursday).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rlTuesday).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rlWednesday).setOnClickListener(this)

    }

    /**
     * The lists are fields that outlive the view, so a successful response clears them before
     * refilling; calling this again on the same instance replaces the entries.
     */
    private fun getWork() {
        // The progress bar is shown before the request and hidden again in both callbacks, so it
        // stays visible until one of them runs.
        requireView().findViewById<ProgressBar>(R.id.progress)?.visibility = View.VISIBLE
        // enqueue returns immediately; on Android, Retrofit delivers the callbacks on the main
        // thread, so they may touch views directly.
        ApiClient.getClient.getWorkSchedule(userId).enqueue(object : retrofit2.Callback<WorkSheet> {
            // Callbacks run after the network call returns. If the view has been destroyed by
            // then, they return at once.
            override fun onFailure(call: Call<WorkSheet>, t: Throwable) {
                if (view == null) return
                requireView().findViewById<ProgressBar>(R.id.progress)?.visibility = View.GONE
                try {
                    // Any exception thrown while showing the toast is caught and ignored, so a
                    // failed request only hides the progress bar.
                    Toast.makeText(activity, "Please try later", Toast.LENGTH_SHORT).show()
                } catch (e: Exception) {

                }
            }

            override fun onResponse(call: Call<WorkSheet>, response: Response<WorkSheet>) {
                if (view == null) return
                requireView().findViewById<ProgressBar>(R.id.progress)?.visibility = View.GONE
                // A non-2xx response, or a body whose status is false, leaves the lists and the
                // RecyclerViews as they were; only the progress bar changes.
                if (response.isSuccessful) {
                    if (response.body()?.status!!) {
                        monday.clear()
                        tuesday.clear()
                        wednesday.clear()
                        thursday.clear()
                        friday.clear()
                        saturday.clear()
                        sunday.clear()

                        // Each day's block walks that day's list by index and appends one
                        // formatted string per item, so the order of the strings matches the order
                        // in the response.
                        if (response.body()?.data?.monday!!.size != 0) {
                            for (i in 0 until  response.body()?.data?.monday!!.size) {

                                val  mondayData = response.body()?.data?.monday!!.get(i)

                                // Class and section are joined by a space, not a tilde, so they
                                // form one field. For example, day "Monday", class "5", section
                                // "A", subject "Maths", from "09:00" and to "09:45" become
                                // "Monday~5 A~Maths~09:00-09:45".
                                monday.add(mondayData.day!!+"~"+mondayData._class!!+" "+mondayData.section!!+"~"+mondayData.subjectName!!+"~"+mondayData.timeFrom!!+"-"+mondayData.timeTo!!)
                            }
                        }

                        // Same flattening as Monday, applied to the Tuesday list.
                        if (response.body()?.data?.tuesday!!.size != 0) {
                            for (i in 0 until  response.body()?.data?.tuesday!!.size) {

                                val  tuesdayData = response.body()?.data?.tuesday!!.get(i)

                                tuesday.add(tuesdayData.day!!+"~"+tuesdayData._class!!+" "+tuesdayData.section!!+"~"+tuesdayData.subjectName!!+"~"+tuesdayData.timeFrom!!+"-"+tuesdayData.timeTo!!)
                            }
                        }

                        // Same flattening, applied to the Wednesday list.
                        if (response.body()?.data?.wednesday!!.size != 0) {
                            for (i in 0 until  response.body()?.data?.wednesday!!.size) {

                                val  wednesdayData = response.body()?.data?.wednesday!!.get(i)

                                wednesday.add(wednesdayData.day!!+"~"+wednesdayData._class!!+" "+wednesdayData.section!!+"~"+wednesdayData.subjectName!!+"~"+wednesdayData.timeFrom!!+"-"+wednesdayData.timeTo!!)
                            }
                        }

                        // Same flattening, applied to the Thursday list.
                        if (response.body()?.data?.thursday!!.size != 0) {
                            for (i in 0 until  response.body()?.data?.thursday!!.size) {

                                val  thursdayData = response.body()?.data?.thursday!!.get(i)

                                thursday.add(thursdayData.day!!+"~"+thursdayData._class!!+" "+thursdayData.section!!+"~"+thursdayData.subjectName!!+"~"+thursdayData.timeFrom!!+"-"+thursdayData.timeTo!!)
                            }
                        }

                        // Same flattening, applied to the Friday list.
                        if (response.body()?.data?.friday!!.size != 0) {
                            for (i in 0 until  response.body()?.data?.friday!!.size) {

                                val  fridayData = response.body()?.data?.friday!!.get(i)

                                friday.add(fridayData.day!!+"~"+fridayData._class!!+" "+fridayData.section!!+"~"+fridayData.subjectName!!+"~"+fridayData.timeFrom!!+"-"+fridayData.timeTo!!)
                            }
                        }

                        // Same flattening, applied to the Saturday list.
                        if (response.body()?.data?.saturday!!.size != 0) {
                            for (i in 0 until  response.body()?.data?.saturday!!.size) {

                                val  saturdayData = response.body()?.data?.saturday!!.get(i)

                                saturday.add(saturdayData.day!!+"~"+saturdayData._class!!+" "+saturdayData.section!!+"~"+saturdayData.subjectName!!+"~"+saturdayData.timeFrom!!+"-"+saturdayData.timeTo!!)
                            }
                        }

                        // Same flattening for Sunday; indexing with [i] is the same as get(i).
                        if (response.body()?.data?.sunday!!.size != 0) {
                            for (i in 0 until response.body()?.data?.sunday!!.size)  {

                                val sundayData = response.body()?.data?.sunday!![i]

                                sunday.add(sundayData.day!!+"~"+sundayData._class!!+" "+sundayData.section!!+"~"+sundayData.subjectName!!+"~"+sundayData.timeFrom!!+"-"+sundayData.timeTo!!)
                            }
                        }


                        // Only days with at least one entry get a layout manager and an adapter; a
                        // day with no entries leaves its RecyclerView without new ones, so it
                        // draws no rows from this response.
                        if (monday.size > 0) {
                            // A RecyclerView lays out no items until it has a layout manager, so
                            // one is set here together with the adapter.
                            requireView().findViewById<RecyclerView>(R.id.rvMonday)?.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                            requireView().findViewById<RecyclerView>(R.id.rvMonday)?.adapter = TuesdayAdapter(activity, monday)
                        }

                        if (tuesday.size > 0) {
                            requireView().findViewById<RecyclerView>(R.id.rvTuesday)?.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                            // The other six days reuse TuesdayAdapter, so all of those days
                            // must share its row format.
                            requireView().findViewById<RecyclerView>(R.id.rvTuesday)?.adapter = TuesdayAdapter(activity, tuesday)
                        }

                        if (wednesday.size > 0) {
                            requireView().findViewById<RecyclerView>(R.id.rvWednesday)?.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                            requireView().findViewById<RecyclerView>(R.id.rvWednesday)?.adapter = TuesdayAdapter(activity, wednesday)
                        }

                        if (thursday.size > 0) {
                            requireView().findViewById<RecyclerView>(R.id.rvThursday)?.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                            requireView().findViewById<RecyclerView>(R.id.rvThursday)?.adapter = TuesdayAdapter(activity, thursday)
                        }

                        if (friday.size > 0) {
                            requireView().findViewById<RecyclerView>(R.id.rvFriday)?.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                            requireView().findViewById<RecyclerView>(R.id.rvFriday)?.adapter = TuesdayAdapter(activity, friday)
                        }

                        if (saturday.size > 0) {
                            requireView().findViewById<RecyclerView>(R.id.rvSaturday)?.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                            requireView().findViewById<RecyclerView>(R.id.rvSaturday)?.adapter = TuesdayAdapter(activity, saturday)
                        }

                        if (sunday.size > 0) {
                            requireView().findViewById<RecyclerView>(R.id.rvSunday)?.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                            requireView().findViewById<RecyclerView>(R.id.rvSunday)?.adapter = TuesdayAdapter(activity, sunday)
                        }

                    }
                }
            }
        })
    }

    /**
     * Each branch toggles the LinearLayout container of the tapped day. The row ids and container
     * ids must match the names in fragment_work_schedule_new.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rlMonday -> {
                val rvmonday = requireView().findViewById<LinearLayout>(R.id.llMonday)
                // Only VISIBLE counts as shown. A container that is GONE or INVISIBLE becomes
                // VISIBLE on the next tap.
                if (rvmonday.visibility == View.VISIBLE) {
                    rvmonday.visibility = View.GONE
                } else {
                    rvmonday.visibility = View.VISIBLE
                }

            }
            R.id.rlTuesday -> {
                val rvtuesday = requireView().findViewById<LinearLayout>(R.id.llTuesday)
                if (rvtuesday.visibility == View.VISIBLE) {
                    rvtuesday.visibility = View.GONE
                } else {
                    rvtuesday.visibility = View.VISIBLE
                }

            }

            R.id.rlThursday -> {
                val rvthursday = requireView().findViewById<LinearLayout>(R.id.llThursday)
                if (rvthursday.visibility == View.VISIBLE) {
                    rvthursday.visibility = View.GONE
                } else {
                    rvthursday.visibility = View.VISIBLE
                }

            }
            R.id.rlWednesday -> {
                // The Wednesday container is looked up by the id llWendesday, spelled as it stands
                // in the layout.
                val rvweek = requireView().findViewById<LinearLayout>(R.id.llWendesday)
                if (rvweek.visibility == View.VISIBLE) {
                    rvweek.visibility = View.GONE
                } else {
                    rvweek.visibility = View.VISIBLE
                }

            }
            R.id.rlFriday -> {
                val rvfriday = requireView().findViewById<LinearLayout>(R.id.llFriday)
                if (rvfriday.visibility == View.VISIBLE) {
                    rvfriday.visibility = View.GONE
                } else {
                    rvfriday.visibility = View.VISIBLE
                }

            }
            R.id.rlSaturday -> {
                val rvsaturday = requireView().findViewById<LinearLayout>(R.id.llSaturday)
                if (rvsaturday.visibility == View.VISIBLE) {
                    rvsaturday.visibility = View.GONE
                } else {
                    rvsaturday.visibility = View.VISIBLE
                }

            }
            // Same toggle for Sunday; a view id that matches no branch is ignored.
            R.id.rlSunday -> {
                val rvsunday = requireView().findViewById<LinearLayout>(R.id.llSunday)
                if (rvsunday.visibility == View.VISIBLE) {
                    rvsunday.visibility = View.GONE
                } else {
                    rvsunday.visibility = View.VISIBLE
                }

            }
        }

    }

}
