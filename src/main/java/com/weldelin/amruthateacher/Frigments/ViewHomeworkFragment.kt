/*
 * Shows the homework for one class, section, subject group and subject as a vertical list.
 * newInstance puts the four ids into the arguments, and onCreate copies them into fields.
 * onViewCreated sets up the activity's toolbar and then calls getHomework. getHomework sends them
 * to the portal with Retrofit and shows the progress bar until a callback hides it. On a reply
 * with status true it binds ViewHomeworkAdapter with the rows, the activity, a fragment manager
 * and doc_path. On status false it toasts the portal's msg, and on a failed request it toasts a
 * retry message.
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

import com.app.khmhsschild.Adapter.ViewHomeworkAdapter
import com.weldelin.amruthateacher.Activity.MainActivity
import com.weldelin.amruthateacher.Pojo.ViewHomework
import com.weldelin.amruthateacher.R
import com.study.firebasecrash.Retrofit.ApiClient

import retrofit2.Call
import retrofit2.Response

/**
 * Lists the homework set for one class, section and subject; each row can download its document
 * or open the students' uploaded contents.
 */
class ViewHomeworkFragment : Fragment() {
    /**
     * Each id starts as "", but getString gives null for a key that is absent, and getHomework
     * unwraps all four with !!, so the fragment should be built through newInstance.
     */
    private var subjectGroupSubjectId: String? = ""
    private var classId: String? = ""
    private var sectionId: String? = ""
    private var subjectGroupId: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            subjectGroupSubjectId = it.getString("subjectGroupSubjectId")
            classId = it.getString("classId")
            sectionId = it.getString("sectionId")
            subjectGroupId = it.getString("subjectGroupId")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_view_homework, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The back icon and title are in the activity's layout, not in this fragment's, so they
        // are looked up through activity.
        activity?.findViewById<ImageView>(R.id.ivback)?.visibility = View.VISIBLE
        (activity as MainActivity?)!!.hideActionbar("Na")
        activity?.findViewById<TextView>(R.id.txtTitle)?.text = "Home Work"
        getHomework()
    }

    private fun getHomework() {
        // Here view!! holds because getHomework is called from onViewCreated, after onCreateView
        // has returned the inflated layout.
        view!!.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
        val service = ApiClient.getClient
        // enqueue returns at once. Retrofit on Android calls onFailure or onResponse later on the
        // main thread, which is why the callbacks can touch views.
        service.getHomework(classId!!, sectionId!!, subjectGroupId!!, subjectGroupSubjectId!!).enqueue(object : retrofit2.Callback<ViewHomework> {
            override fun onFailure(call: Call<ViewHomework>, t: Throwable) {
                // The callbacks reach the progress bar through view? because the answer can arrive
                // after the screen has been left.
                view?.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
                Toast.makeText(activity, "please try later", Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(call: Call<ViewHomework>, response: Response<ViewHomework>) {
                view?.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
                if (response.isSuccessful) {
                    // A successful HTTP reply is split on the JSON status. When it is true the
                    // list is filled; when it is false only the portal's msg is shown.
                    if (response.body()?.status!!) {
                        view!!.findViewById<RecyclerView>(R.id.rvpendingdestitutes)?.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                        // The fragment manager goes to the adapter so its rows can open other
                        // screens. When it is null no adapter is set and the list stays empty.
                        val fm = fragmentManager
                        if (fm != null) {
                            view!!.findViewById<RecyclerView>(R.id.rvpendingdestitutes)?.adapter =
                                ViewHomeworkAdapter(response.body()?.data, activity, fm, response.body()?.doc_path)
                        }
                    } else {
                        Toast.makeText(activity, response.body()?.msg?.toString(), Toast.LENGTH_SHORT).show()
                    }
                }
            }
        })
    }

    companion object {
        @JvmStatic
        fun newInstance(subjectGroupSubjectId: String, classId: String, sectionId: String, subjectGroupId: String) =
            ViewHomeworkFragment().apply {
                // These keys must match the ones onCreate reads, or the matching field becomes
                // null.
                arguments = Bundle().apply {
                    putString("subjectGroupSubjectId", subjectGroupSubjectId)
                    putString("classId", classId)
                    putString("sectionId", sectionId)
                    putString("subjectGroupId", subjectGroupId)
                }
            }
    }
}
