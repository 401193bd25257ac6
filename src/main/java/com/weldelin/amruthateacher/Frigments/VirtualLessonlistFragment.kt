/*
 * Lists the lessons of one subject. newInstance stores the subject id and three more strings in
 * the arguments, onCreate copies them, and onViewCreated sets the toolbar and calls getLessons.
 * getLessons asks the portal for the subject's lessons. On a status-true reply it binds
 * VirtualLessonListAdapter, handing over start, end and dayval unchanged, so they pass through
 * this screen without being read.
 */
package com.weldelin.amruthateacher.Frigments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.weldelin.amruthateacher.Activity.MainActivity
import com.weldelin.amruthateacher.Adapter.VirtualLessonListAdapter
import com.weldelin.amruthateacher.Pojo.LessonPojo
import com.weldelin.amruthateacher.R
import com.study.firebasecrash.Retrofit.ApiClient

import retrofit2.Call
import retrofit2.Response

/**
 * Lists the lessons of one subject; a lesson opens ViewContentsFragment with the same start, end
 * and day that this screen was given.
 */
class VirtualLessonlistFragment : Fragment() {
    /**
     * Only subjectId goes into the request; it is unwrapped with !! there, so it must arrive in
     * the arguments.
     */
    private var subjectId: String? = ""
    private var start: String? = ""
    private var end: String? = ""
    private var dayval: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            subjectId = it.getString("subjectId")
            start = it.getString("start")
            end = it.getString("end")
            dayval = it.getString("dayval")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reuses the homework list layout for its list and progress bar.
        return inflater.inflate(R.layout.fragment_view_homework, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.findViewById<ImageView>(R.id.ivback)?.visibility = View.VISIBLE
        (activity as MainActivity?)!!.hideActionbar("Na")
        activity?.findViewById<TextView>(R.id.txtTitle)?.text = "Virtual Class"
        getLessons()
    }

    private fun getLessons() {
        view!!.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
        val service = ApiClient.getClient
        // Between enqueue and a callback the progress bar stays visible; each callback hides it
        // first.
        service.getLessonsBySubject(subjectId!!).enqueue(object : retrofit2.Callback<LessonPojo> {
            override fun onFailure(call: Call<LessonPojo>, t: Throwable) {
                view?.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
                Toast.makeText(activity, "please try later", Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(call: Call<LessonPojo>, response: Response<LessonPojo>) {
                view?.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
                if (response.isSuccessful) {
                    // A false status leaves the list empty and shows nothing.
                    if (response.body()?.status!!) {
                        view!!.findViewById<RecyclerView>(R.id.rvpendingdestitutes)?.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                        // fragmentManager is passed as it is, nullable, with no check like the one
                        // in the homework screens.
                        view!!.findViewById<RecyclerView>(R.id.rvpendingdestitutes)?.adapter =
                            VirtualLessonListAdapter(activity, fragmentManager, response.body()?.data, start, end, dayval)
                    }
                }
            }
        })
    }

    companion object {
        @JvmStatic
        fun newInstance(subjectId: String, start: String, end: String, dayval: String) =
            VirtualLessonlistFragment().apply {
                // Keys match those read in onCreate; a mismatch would leave that field null.
                arguments = Bundle().apply {
                    putString("subjectId", subjectId)
                    putString("start", start)
                    putString("end", end)
                    putString("dayval", dayval)
                }
            }
    }
}
