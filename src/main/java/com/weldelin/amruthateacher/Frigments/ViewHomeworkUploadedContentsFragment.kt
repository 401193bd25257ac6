/*
 * Shows the students' submissions for one homework id as a vertical list. newInstance stores the
 * id in the arguments, onCreate copies it into a field, and onViewCreated sets the activity's
 * toolbar and calls getUploadedContents. That call shows the progress bar, asks the portal through
 * getHomeworkById, and on a status-true reply binds ViewHomeworkUploadedContentAdapter with the
 * rows and doc_path. The adapter gets this only when a fragment manager is present.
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

import com.app.khmhsschild.Adapter.ViewHomeworkUploadedContentAdapter
import com.weldelin.amruthateacher.Activity.MainActivity
import com.weldelin.amruthateacher.Pojo.Homeworkview
import com.weldelin.amruthateacher.R
import com.study.firebasecrash.Retrofit.ApiClient

import retrofit2.Call
import retrofit2.Response

/**
 * Lists the students' submissions for one homework, each with its download.
 */
class ViewHomeworkUploadedContentsFragment : Fragment() {
    /**
     * Set only from the "homeworkId" argument; getUploadedContents unwraps it with !!, so a
     * fragment built without newInstance has nothing to send.
     */
    private var homeworkId: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            homeworkId = it.getString("homeworkId")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Uses the same layout as the homework list, so the list and spinner ids
        // rvpendingdestitutes and progress_bar are shared.
        return inflater.inflate(R.layout.fragment_view_homework, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.findViewById<ImageView>(R.id.ivback)?.visibility = View.VISIBLE
        (activity as MainActivity?)!!.hideActionbar("Na")
        activity?.findViewById<TextView>(R.id.txtTitle)?.text = "Uploaded Contents"
        getUploadedContents()
    }

    private fun getUploadedContents() {
        view!!.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
        val service = ApiClient.getClient
        // A failed request toasts "please try later"; a reply after the view is gone skips the
        // spinner through view?.
        service.getHomeworkById(homeworkId!!).enqueue(object : retrofit2.Callback<Homeworkview> {
            override fun onFailure(call: Call<Homeworkview>, t: Throwable) {
                view?.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
                Toast.makeText(activity, "please try later", Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(call: Call<Homeworkview>, response: Response<Homeworkview>) {
                view?.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
                if (response.isSuccessful) {
                    // With status false only the spinner is hidden. No message is shown, unlike
                    // the homework list.
                    if (response.body()?.status!!) {
                        view!!.findViewById<RecyclerView>(R.id.rvpendingdestitutes)?.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                        val fm = fragmentManager
                        if (fm != null) {
                            // doc_path is the base each row's docs name is appended to, so it goes
                            // to the adapter together with the rows.
                            view!!.findViewById<RecyclerView>(R.id.rvpendingdestitutes)?.adapter =
                                ViewHomeworkUploadedContentAdapter(response.body()?.data, activity, fm, response.body()?.doc_path)
                        }
                    }
                }
            }
        })
    }

    companion object {
        @JvmStatic
        fun newInstance(homeworkId: String) =
            ViewHomeworkUploadedContentsFragment().apply {
                arguments = Bundle().apply {
                    putString("homeworkId", homeworkId)
                }
            }
    }
}
