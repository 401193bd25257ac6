/*
 * Shows the replies to one question as a vertical list fetched from the server for the signed-in
 * teacher. newInstance puts the content and question ids into the arguments, and onCreate reads
 * them back. onViewCreated then reads the user id from shared preferences and calls getReplies, so
 * all three ids are set before the request goes out. A successful response fills the rvList
 * RecyclerView through a ReplyAdapter, and failures end in a short toast.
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
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.weldelin.amruthateacher.Activity.MainActivity
import com.weldelin.amruthateacher.Adapter.ReplyAdapter
import com.weldelin.amruthateacher.Pojo.Replaymain
import com.weldelin.amruthateacher.R
import com.weldelin.amruthateacher.Utils.Constant
import com.study.firebasecrash.Retrofit.ApiClient

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ReplaylistFragment : Fragment() {

    /**
     * Filled from shared preferences in onViewCreated and stays empty until then.
     */
    private var userid =""

    private var contentId =""
    private var questionId =""
    /**
     * Reads the ids back out of the arguments; a missing key gives the text "null", because
     * toString is called on a null String.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
             contentId = it.getString("contentId").toString()
            questionId = it.getString("questionId").toString()
        }
    }
    companion object {
        @JvmStatic
        fun newInstance(contentId : String,questionId : String) : ReplaylistFragment {
            val fragment =
                ReplaylistFragment()
            val args = Bundle()
            args.putString("contentId", contentId)
            args.putString("questionId", questionId)
            fragment.setArguments(args)
            return fragment
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_reply_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The back icon and the title belong to the host activity's layout, so they are looked up
        // on the activity and not on this fragment's view.
        activity?.let {
             it.findViewById<ImageView>(R.id.ivback)?.visibility = View.VISIBLE
         }
        // The fragment must be hosted by MainActivity; any other host makes this cast throw
        // ClassCastException.
        val main = activity  as MainActivity
        main.hideActionbar("Na")
        activity?.let {
             it.findViewById<TextView>(R.id.txtTitle)?.setText("Reply List")
         }
        val sharedPreferences = activity?.getSharedPreferences(
            Constant.PRES_PREFERENCE_NAME,
            Context.MODE_PRIVATE
        )
        // getString falls back to empty text when no id has been stored under Constant.PRES_ID.
        userid = sharedPreferences?.getString(Constant.PRES_ID, "")!!
        getReplies()
    }
    /**
     * Sends the user, content and question ids; the progress bar stays visible until one of the
     * two callbacks hides it.
     */
    private fun getReplies() {
        view?.let {
             it.findViewById<ProgressBar>(R.id.pgprogress)?.visibility = View.VISIBLE
         }
        ApiClient.getClient.viewTeacherReply(
            userid!!,
            contentId,
            questionId
        )
            .enqueue(object : Callback<Replaymain> {
                override fun onFailure(call: Call<Replaymain>, t: Throwable) {
                    view?.let {
                         it.findViewById<ProgressBar>(R.id.pgprogress)?.visibility = View.GONE
                     }
                    Toast.makeText(activity, "please try later", Toast.LENGTH_SHORT).show()
                }

                override fun onResponse(call: Call<Replaymain>, response: Response<Replaymain>) {
                    // view is null once the fragment's view is destroyed, so a late response skips
                    // the progress bar update instead of touching a view that is gone.
                    view?.let {
                         it.findViewById<ProgressBar>(R.id.pgprogress)?.visibility = View.GONE
                     }
                    // An HTTP error shows the server toast, and a successful reply with status
                    // false shows the general retry toast; only status true fills the list.
                    if (response.isSuccessful()) {
                        if (response.body()?.status!!) {
                            try {
                                // A new layout manager and adapter are set on each successful
                                // call, replacing any list shown before.
                                view?.findViewById<RecyclerView>(R.id.rvList)?.layoutManager =
                                    LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                                val mAdapter = ReplyAdapter(
                                    activity,
                                    fragmentManager,
                                    response.body()?.data
                                )
                                view?.findViewById<RecyclerView>(R.id.rvList)?.adapter = mAdapter
                            } catch (ex: Exception) {

                            }
                        } else {
                            Toast.makeText(activity, "please try later", Toast.LENGTH_SHORT).show()
                        }

                    } else {
                        Toast.makeText(activity, "server problem,please try later", Toast.LENGTH_SHORT).show()
                    }
                }
            })
    }


}
