/*
 * Shows the signed-in teacher's class subjects under the title "Home Work", using the same layout
 * and subject request as the virtual class list. It differs in binding rows through
 * TeacherClassSubjectlistHomeworkAdapter. After the view is created, it reveals the back icon,
 * hides MainActivity's action bar, loads the user id from shared preferences and starts the
 * request. The callback clears the progress bar and fills the RecyclerView only when the response
 * succeeds and its status flag is true.
 */
package com.weldelin.amruthateacher.Frigments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.khmhsschild.Adapter.TeacherClassSubjectlistHomeworkAdapter
import com.weldelin.amruthateacher.Activity.MainActivity
import com.weldelin.amruthateacher.Pojo.TeacherClassSubject
import com.weldelin.amruthateacher.R
import com.weldelin.amruthateacher.Utils.Constant
import com.study.firebasecrash.Retrofit.ApiClient

import retrofit2.Call
import retrofit2.Response

class TeacherClassSubjectlistHomeworkFragment : Fragment() {
    /**
     * Set in onViewCreated before the request reads it.
     */
    private var userid: String? = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_class_subject, container, false)

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.findViewById<ImageView>(R.id.ivback)?.visibility = View.VISIBLE
        (activity as MainActivity?)!!.hideActionbar("Na")
        activity?.findViewById<TextView>(R.id.txtTitle)?.text = "Home Work"
        val sp = activity?.getSharedPreferences(Constant.PRES_PREFERENCE_NAME, Context.MODE_PRIVATE)
        // Falls back to "" when no id is stored.
        userid = sp?.getString(Constant.PRES_ID, "")
        // Called last, so that userid is already loaded.
        getClassSubject()
    }

    private fun getClassSubject() {
        // Cleared again by whichever callback runs.
        view!!.findViewById<ProgressBar>(R.id.pgProgress)?.visibility = View.VISIBLE
        val service = ApiClient.getClient
        service.getSubjectsByTeacher(userid!!).enqueue(object : retrofit2.Callback<TeacherClassSubject> {
            override fun onFailure(call: Call<TeacherClassSubject>, t: Throwable) {
                // The response may come back after the view is destroyed. Stopping here avoids
                // touching a null view.
                if (view == null) return
                // A failed call only hides the spinner, and the list keeps whatever it showed
                // before.
                view!!.findViewById<ProgressBar>(R.id.pgProgress)?.visibility = View.GONE
            }

            override fun onResponse(call: Call<TeacherClassSubject>, response: Response<TeacherClassSubject>) {
                if (view == null) return
                view!!.findViewById<ProgressBar>(R.id.pgProgress)?.visibility = View.GONE
                if (response.isSuccessful) {
                    // Rows are shown only when the HTTP call succeeded and the body's status is
                    // true. Any other outcome just hides the spinner.
                    if (response.body()?.status!!) {
                        view!!.findViewById<RecyclerView>(R.id.rvClassSubject)?.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                        val fm = fragmentManager
                        var adapter: TeacherClassSubjectlistHomeworkAdapter? = null
                        // Without an attached fragment manager, no adapter is created, and the
                        // RecyclerView gets null.
                        if (fm != null) {
                            adapter = TeacherClassSubjectlistHomeworkAdapter(response.body()?.data ,activity,fm)
                        }
                        view!!.findViewById<RecyclerView>(R.id.rvClassSubject)?.adapter = adapter
                    }
                }
            }
        })
    }

}
