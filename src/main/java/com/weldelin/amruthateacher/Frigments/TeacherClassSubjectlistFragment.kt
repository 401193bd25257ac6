/*
 * Shows the signed-in teacher's class subjects under the title "Virtual Class". When the view is
 * ready, it shows the back icon, asks MainActivity to hide its action bar, reads the stored user
 * id, and then requests that teacher's subjects through ApiClient. The asynchronous callback hides
 * the progress bar and, when the body reports success, fills the RecyclerView through
 * TeacherClassSubjectlistAdapter. userid is the only state passed from setup to the request, so it
 * must be set before getClassSubject runs.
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

import com.app.khmhsschild.Adapter.TeacherClassSubjectlistAdapter
import com.weldelin.amruthateacher.Activity.MainActivity
import com.weldelin.amruthateacher.Pojo.TeacherClassSubject
import com.weldelin.amruthateacher.R
import com.weldelin.amruthateacher.Utils.Constant
import com.study.firebasecrash.Retrofit.ApiClient

import retrofit2.Call
import retrofit2.Response

class TeacherClassSubjectlistFragment : Fragment() {
    /**
     * Overwritten in onViewCreated from shared preferences.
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
        activity?.findViewById<TextView>(R.id.txtTitle)?.text = "Virtual Class"
        val sp = activity?.getSharedPreferences(Constant.PRES_PREFERENCE_NAME, Context.MODE_PRIVATE)
        // If no id has been stored, getString returns "" and the request is sent with an empty id.
        userid = sp?.getString(Constant.PRES_ID, "")
        // Must come after the line above, because the request reads userid.
        getClassSubject()
    }

    private fun getClassSubject() {
        // Shown before the call. Both callbacks hide it again.
        view!!.findViewById<ProgressBar>(R.id.pgProgress)?.visibility = View.VISIBLE
        val service = ApiClient.getClient
        service.getSubjectsByTeacher(userid!!).enqueue(object : retrofit2.Callback<TeacherClassSubject> {
            override fun onFailure(call: Call<TeacherClassSubject>, t: Throwable) {
                // The callback can arrive after the fragment's view has been destroyed, and then
                // view is null. Returning here skips all UI work on a view that is gone.
                if (view == null) return
                // On failure only the spinner is cleared, and the list is left as it was.
                view!!.findViewById<ProgressBar>(R.id.pgProgress)?.visibility = View.GONE
            }

            override fun onResponse(call: Call<TeacherClassSubject>, response: Response<TeacherClassSubject>) {
                if (view == null) return
                view!!.findViewById<ProgressBar>(R.id.pgProgress)?.visibility = View.GONE
                if (response.isSuccessful) {
                    // A non-2xx response, or a body whose status is false, leaves the RecyclerView
                    // unchanged apart from the hidden spinner.
                    if (response.body()?.status!!) {
                        view!!.findViewById<RecyclerView>(R.id.rvClassSubject)?.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                        val fm = fragmentManager
                        var adapter: TeacherClassSubjectlistAdapter? = null
                        // The adapter is built only when a fragment manager is attached. Otherwise
                        // null is assigned, and the list shows nothing.
                        if (fm != null) {
                            adapter = TeacherClassSubjectlistAdapter(response.body()?.data ,activity,fm)
                        }
                        view!!.findViewById<RecyclerView>(R.id.rvClassSubject)?.adapter = adapter
                    }
                }
            }
        })
    }

}
