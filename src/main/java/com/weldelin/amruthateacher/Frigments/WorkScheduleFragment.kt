/*
 * Shows a teacher's weekly timetable as seven collapsible day sections. When the view is created,
 * the fragment reads the user id from shared preferences and requests the schedule through
 * ApiClient. It turns each day's entries into tilde-separated strings held in seven per-day lists.
 * Each non-empty list is bound to that day's RecyclerView through a TeacherWorkScheduleAdapter
 * with a day index from 0 for Monday to 6 for Sunday. Tapping a day header shows or hides that
 * day's container, and the network callback touches views only while the fragment still has a
 * view.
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
import com.weldelin.amruthateacher.Adapter.TeacherWorkScheduleAdapter
import com.weldelin.amruthateacher.Pojo.WorkSheet
import com.weldelin.amruthateacher.R
import com.weldelin.amruthateacher.Utils.Constant
import com.study.firebasecrash.Retrofit.ApiClient

import java.text.SimpleDateFormat
import java.util.Date

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The fragment is its own click listener, so one onClick serves all seven day headers and tells
 * them apart by view id.
 */
class WorkScheduleFragment : Fragment(), View.OnClickListener {

    /**
     * Set to the full weekday name of the current date in the default locale, such as "Monday"; in
     * this class it is only printed to standard output.
     */
    private var dayOfTheWeek = ""
    /**
     * Assigned in onViewCreated before getWork runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var userId: String

    /**
     * These seven lists live as long as the fragment and are handed to the adapters as they are,
     * so each adapter holds the same list object that a later successful response clears and
     * refills.
     */
    private var monday = ArrayList<String>()
    private var tuesday = ArrayList<String>()
    private var wednesday = ArrayList<String>()
    private var thursday = ArrayList<String>()
    private var friday = ArrayList<String>()
    private var saturday = ArrayList<String>()
    private var sunday = ArrayList<String>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Passing false for attachToRoot leaves attaching the view to the container to the
        // fragment framework.
        return inflater.inflate(R.layout.fragment_work_schedule_new, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The apply block and the safe call together skip this step when there is no activity or
        // the layout has no ivback view.
        activity?.apply {
            findViewById<ImageView>(R.id.ivback)?.visibility = View.VISIBLE
        }
        (activity as MainActivity).hideActionbar("Na")
        activity?.apply {
            findViewById<TextView>(R.id.txtTitle)?.text = "Virtual Class"
        }

        val prefs =
            activity?.getSharedPreferences(Constant.PRES_PREFERENCE_NAME, Context.MODE_PRIVATE)
        // The !! throws when there is no activity to give preferences; a missing key yields the
        // empty default, which is then sent as the user id.
        userId = prefs?.getString(Constant.PRES_ID, "")!!
        super.onViewCreated(view, savedInstanceState)
        // The "EEEE" pattern formats the full day name, for example "Wednesday", using the
        // device's default locale.
        dayOfTheWeek = SimpleDateFormat("EEEE").format(Date())

        // getWork needs userId, which was set just above, and it also needs requireView(), which
        // works here because the view already exists.
        getWork()

        listeners()
        println("$dayOfTheWeek......day")
    }

    /**
     * Registers this fragment on the seven day header layouts; the order of registration has no
     * effect.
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
     * Shows the progress bar and enqueues the request asynchronously; Retrofit on Android calls
     * back on the main thread, so the callbacks may touch views directly.
     */
    private fun getWork() {
        requireView().findViewById<ProgressBar>(R.id.progress)?.visibility = View.VISIBLE
        val endPoint = ApiClient.getClient
        endPoint.getWorkSchedule(userId).enqueue(object : Callback<WorkSheet> {
            override fun onFailure(call: Call<WorkSheet>, t: Throwable) {
                // The view may be destroyed before the call finishes; without this check
                // requireView() would throw IllegalStateException.
                if (view == null) return
                requireView().findViewById<ProgressBar>(R.id.progress)?.visibility = View.GONE
                try {
                    // Any exception from showing the toast, for example when the fragment has no
                    // activity, is caught and dropped.
                    Toast.makeText(activity, "Please try later", Toast.LENGTH_SHORT).show()
                } catch (ex: Exception) {
                }
            }

            override fun onResponse(
                call: Call<WorkSheet>,
                resp: Response<WorkSheet>
            ) {
                // Same lifecycle guard as in onFailure, for a response that arrives after the view
                // is gone.
                if (view == null) return
                requireView().findViewById<ProgressBar>(R.id.progress)?.visibility = View.GONE
                // A non-2xx response or a false status only hides the progress bar and leaves the
                // lists and views untouched; the !! throws if the body or its status is null.
                if (resp.isSuccessful) {
                    if (resp.body()?.status!!) {
                        // Clearing before refilling keeps a repeated call from appending duplicate
                        // entries to the shared lists.
                        monday.clear()
                        tuesday.clear()
                        wednesday.clear()
                        thursday.clear()
                        friday.clear()
                        saturday.clear()
                        sunday.clear()

                        // Entry format: day~class section~subject~from-to~subjectGroupSubjectId
                        if (resp.body()?.data?.monday?.size != 0)
                            // Each field is forced with !!, so any null field throws. For example,
                            // Monday, class 5, section A, Math, 09:00 to 09:45 and id 12 become
                            // "Monday~5 A~Math~09:00-09:45~12".
                            for (i: Int in 0 until resp.body()?.data?.monday?.size!!) {
                                val details = resp.body()?.data?.monday?.get(i)!!
                                monday.add(
                                    "${details.day!!}~${details._class!!} ${details.section!!}~${details.subjectName!!}~${details.timeFrom!!}-${details.timeTo!!}~${details.subject_group_subjects_id!!}"
                                )

                            }

                        // The same conversion runs for every other day, each day filling its own
                        // list in the same entry format.
                        if (resp.body()?.data?.tuesday?.size != 0)
                            for (i: Int in 0 until resp.body()?.data?.tuesday?.size!!) {
                                val details = resp.body()?.data?.tuesday?.get(i)!!
                                tuesday.add(
                                    "${details.day!!}~${details._class!!} ${details.section!!}~${details.subjectName!!}~${details.timeFrom!!}-${details.timeTo!!}~${details.subject_group_subjects_id!!}"
                                )

                            }

                        if (resp.body()?.data?.wednesday?.size != 0)
                            for (i: Int in 0 until resp.body()?.data?.wednesday?.size!!) {
                                val details = resp.body()?.data?.wednesday?.get(i)!!
                                wednesday.add(
                                    "${details.day!!}~${details._class!!} ${details.section!!}~${details.subjectName!!}~${details.timeFrom!!}-${details.timeTo!!}~${details.subject_group_subjects_id!!}"
                                )

                            }
                        // The Thursday entries go into the thursday list, which later feeds the
                        // adapter given index 3.
                        if (resp.body()?.data?.thursday?.size != 0)
                            for (i: Int in 0 until resp.body()?.data?.thursday?.size!!) {
                                val details = resp.body()?.data?.thursday?.get(i)!!
                                thursday.add(
                                    "${details.day!!}~${details._class!!} ${details.section!!}~${details.subjectName!!}~${details.timeFrom!!}-${details.timeTo!!}~${details.subject_group_subjects_id!!}"
                                )

                            }

                        if (resp.body()?.data?.friday?.size != 0)
                            for (i: Int in 0 until resp.body()?.data?.friday?.size!!) {
                                val details = resp.body()?.data?.friday?.get(i)!!
                                friday.add(
                                    "${details.day!!}~${details._class!!} ${details.section!!}~${details.subjectName!!}~${details.timeFrom!!}-${details.timeTo!!}~${details.subject_group_subjects_id!!}"
                                )

                            }

                        if (resp.body()?.data?.saturday?.size != 0)
                            for (i: Int in 0 until resp.body()?.data?.saturday?.size!!) {
                                val details = resp.body()?.data?.saturday?.get(i)!!
                                saturday.add(
                                    "${details.day!!}~${details._class!!} ${details.section!!}~${details.subjectName!!}~${details.timeFrom!!}-${details.timeTo!!}~${details.subject_group_subjects_id!!}"
                                )

                            }

                        // Sunday is converted last, so all seven lists are filled before any
                        // RecyclerView is bound below.
                        if (resp.body()?.data?.sunday?.size != 0)
                            for (i: Int in 0 until resp.body()?.data?.sunday?.size!!) {
                                val details = resp.body()?.data?.sunday?.get(i)!!
                                sunday.add(
                                    "${details.day!!}~${details._class!!} ${details.section!!}~${details.subjectName!!}~${details.timeFrom!!}-${details.timeTo!!}~${details.subject_group_subjects_id!!}"
                                )

                            }


                        // Only days with at least one entry get a layout manager and an adapter;
                        // the RecyclerView of an empty day is left as it was.
                        if (monday.size > 0) {
                            requireView().findViewById<RecyclerView>(R.id.rvMonday)?.layoutManager =
                                LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                            // The last argument is the day index, 0 here for Monday, rising by one
                            // per day through 6 for Sunday.
                            requireView().findViewById<RecyclerView>(R.id.rvMonday)?.adapter =
                                TeacherWorkScheduleAdapter(activity, monday, fragmentManager, 0)
                        }
                        if (tuesday.size > 0) {
                            requireView().findViewById<RecyclerView>(R.id.rvTuesday)?.layoutManager =
                                LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                            requireView().findViewById<RecyclerView>(R.id.rvTuesday)?.adapter =
                                TeacherWorkScheduleAdapter(
                                    activity,
                                    tuesday,
                                    fragmentManager,
                                    1
                                )
                        }
                        // Wednesday is bound to rvWednesday with day index 2.
                        if (wednesday.size > 0) {
                            requireView().findViewById<RecyclerView>(R.id.rvWednesday)?.layoutManager =
                                LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                            requireView().findViewById<RecyclerView>(R.id.rvWednesday)?.adapter =
                                TeacherWorkScheduleAdapter(
                                    activity,
                                    wednesday,
                                    fragmentManager,
                                    2
                                )
                        }
                        if (thursday.size > 0)  {
                            requireView().findViewById<RecyclerView>(R.id.rvThursday)?.layoutManager =
                                LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                            requireView().findViewById<RecyclerView>(R.id.rvThursday)?.adapter =
                                TeacherWorkScheduleAdapter(
                                    activity,
                                    thursday,
                                    fragmentManager,
                                    3
                                )
                        }
                        // Friday is bound to rvFriday with day index 4.
                        if (friday.size > 0)  {
                            requireView().findViewById<RecyclerView>(R.id.rvFriday)?.layoutManager =
                                LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                            requireView().findViewById<RecyclerView>(R.id.rvFriday)?.adapter =
                                TeacherWorkScheduleAdapter(
                                    activity,
                                    friday,
                                    fragmentManager,
                                    4
                                )
                        }
                        if (saturday.size > 0)  {
                            requireView().findViewById<RecyclerView>(R.id.rvSaturday)?.layoutManager =
                                LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                            requireView().findViewById<RecyclerView>(R.id.rvSaturday)?.adapter =
                                TeacherWorkScheduleAdapter(
                                    activity,
                                    saturday,
                                    fragmentManager,
                                    5
                                )
                        }
                        // Sunday is the last section and is bound with day index 6.
                        if (sunday.size > 0) {
                            requireView().findViewById<RecyclerView>(R.id.rvSunday)?.layoutManager =
                                LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

                            requireView().findViewById<RecyclerView>(R.id.rvSunday)?.adapter =
                                TeacherWorkScheduleAdapter(
                                    activity,
                                    sunday,
                                    fragmentManager,
                                    6
                                )
                        }

                    }
                }
            }
        })
    }

    /**
     * Flips the given container between VISIBLE and GONE, so a hidden section takes no layout
     * space; a container that is INVISIBLE also becomes VISIBLE.
     */
    private fun toggleVisibility(id: Int) {
        val view = requireView().findViewById<LinearLayout>(id)
        if (view.visibility == View.VISIBLE) view.visibility = View.GONE else view.visibility =
            View.VISIBLE
    }

    /**
     * Maps each header id to its day container. A null view or any other id falls through the when
     * and does nothing, and repeated taps keep alternating the section open and closed.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rlMonday -> {
                toggleVisibility(R.id.llMonday);
            }
            R.id.rlTuesday -> {
                toggleVisibility(R.id.llTuesday);
            }
            R.id.rlThursday -> {
                toggleVisibility(R.id.llThursday);
            }
            R.id.rlWednesday -> {
                // The Wednesday header toggles the container with id llWendesday, the id this
                // layout uses for that day.
                toggleVisibility(R.id.llWendesday);
            }
            R.id.rlFriday -> {
                toggleVisibility(R.id.llFriday);
            }
            R.id.rlSaturday -> {
                toggleVisibility(R.id.llSaturday);
            }
            R.id.rlSunday -> {
                toggleVisibility(R.id.llSunday);
            }
        }
    }
}
