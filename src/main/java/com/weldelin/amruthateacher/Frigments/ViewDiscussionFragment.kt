/*
 * Shows a paged list of discussion questions for one content id and lets the teacher record an
 * audio reply to a question and upload it. onViewCreated sets up an OnAudioReply callback that
 * remembers the tapped question and starts the recorder. The recorder's result comes back through
 * onActivityResult, which calls sendAudio to post a multipart form holding the teacher, content
 * and question ids plus the recorded wav file. The view model supplies both the PagedList and a
 * loading State, and both are observed with viewLifecycleOwner. contentId comes from the arguments
 * that newInstance writes.
 */
package com.weldelin.amruthateacher.Frigments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager

import cafe.adriel.androidaudiorecorder.AndroidAudioRecorder
import cafe.adriel.androidaudiorecorder.model.AudioChannel
import cafe.adriel.androidaudiorecorder.model.AudioSampleRate
import cafe.adriel.androidaudiorecorder.model.AudioSource

import com.weldelin.amruthateacher.Activity.MainActivity
import com.weldelin.amruthateacher.Pojo.LoginPojo
import com.weldelin.amruthateacher.Pojo.Questions
import com.weldelin.amruthateacher.R
import com.weldelin.amruthateacher.Utils.Constant
import com.torviro.discussionViewHolder
import com.study.firebasecrash.Retrofit.ApiClient
import com.study.projecthappiness.ListdestitutesPagination.HomeWorkListViewModel
import com.study.projecthappiness.ListdestitutesPagination.HomeworkListAdapter
import com.study.projecthappiness.ListdestitutesPagination.discussionListAdapter
import com.study.projecthappiness.ListdestitutesPagination.discussionListViewModel
import com.study.projecthappiness.Pagination.State

import java.io.File

import kotlinx.android.synthetic.main.fragment_view_homework.*
import kotlinx.android.synthetic.main.fragment_view_homework.view.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ViewDiscussionFragment : Fragment() {

    /**
     * Id of the question whose reply button was tapped last; sendAudio reads it only after the
     * recorder returns, so a later tap overwrites an earlier one.
     */
    private var questionId:String=""
    /**
     * Nullable because Bundle.getString can return null. initViewModel and initAdapter unwrap it
     * with !!, so arguments that lack the key crash there. With no arguments at all it stays an
     * empty string.
     */
    private var contentId: String? =""
    private lateinit var viewModel: discussionListViewModel
    private lateinit var discussionAdapter: discussionListAdapter
    private lateinit var newsListAdapterSearch: HomeworkListAdapter
    private lateinit var viewModelSearch: HomeWorkListViewModel
    private lateinit var onAudioReply: discussionViewHolder.OnAudioReply

    /**
     * The same field is passed to the recorder and matched in onActivityResult, so the two always
     * agree.
     */
    private var REQUEST_RECORD_AUDIO = 0

    /**
     * sendAudio uploads from this path, while onAudio builds its own string for the recorder; both
     * name the same wav file under external storage, and they must stay equal or a different file
     * is sent.
     */
    private val AUDIO_FILE_PATH = Environment.getExternalStorageDirectory().path.toString() + "/recorded_audio.wav"

    private var userid: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            contentId = it.getString("contentId")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_view_homework, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.findViewById<ImageView>(R.id.ivback)?.visibility=View.VISIBLE
        (activity as MainActivity).hideActionbar("Na")

        activity?.findViewById<TextView>(R.id.txtTitle)?.text="All Discussions"

        // Teacher id from shared preferences, defaulting to empty when absent; it becomes the
        // teacher_id form field.
        userid = activity?.getSharedPreferences(Constant.PRES_PREFERENCE_NAME, Context.MODE_PRIVATE)!!.getString(Constant.PRES_ID, "")!!


        // The adapter passes this callback to its rows, and a row calls onAudio with its question
        // id; the position argument is not used here.
        onAudioReply=object : discussionViewHolder.OnAudioReply {
            override fun onAudio(id: String, position: String) {

                questionId=id

                val audioPath = Environment.getExternalStorageDirectory().toString() + "/recorded_audio.wav"

                val color = resources.getColor(R.color.colorPrimaryDark)

                // The recorder is started with REQUEST_RECORD_AUDIO, the code onActivityResult
                // checks; with any other code the result is ignored and nothing is
                // uploaded.
                AndroidAudioRecorder.with(this@ViewDiscussionFragment)
                    .setFilePath(audioPath)
                    .setColor(color)
                    .setRequestCode(REQUEST_RECORD_AUDIO)

                    .setSource(AudioSource.MIC)
                    .setChannel(AudioChannel.STEREO)
                    .setSampleRate(AudioSampleRate.HZ_48000)
                    .setAutoStart(true)
                    .setKeepDisplayOn(true)

                    // Start recording
                    .recordFromFragment()


            }

        }


        // Order matters: the view model must exist before initAdapter and initState read
        // viewModel, and onAudioReply must be set before initAdapter hands it to the adapter.
        initViewModel()

        initAdapter()
        initState()




    }

    private fun initViewModel() {

        viewModel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The factory runs only when no view model exists yet for this fragment. A
                // retained instance keeps the contentId it was first built with.
                return discussionListViewModel(contentId!!) as T
            }
        })
            .get(discussionListViewModel::class.java)
    }

    private fun initAdapter() {
        // The retry lambda lets the adapter ask the view model to reload after a failed page.
        discussionAdapter=discussionListAdapter({ viewModel.retry() },contentId!!,onAudioReply)

        requireView().rvpendingdestitutes.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        requireView(). rvpendingdestitutes.adapter = discussionAdapter
        // Observing with viewLifecycleOwner ends the subscription when the view is destroyed, so
        // submitList never touches a dead RecyclerView.
        viewModel.newsList.observe(viewLifecycleOwner, object : Observer<PagedList<Questions>> {
            override fun onChanged(t: PagedList<Questions>?) {
                discussionAdapter.submitList(t)
            }

        })

    }

    private fun initState() {
        txt_error.setOnClickListener({
            viewModel.retry()
        })
        viewModel.state.observe(viewLifecycleOwner, object : Observer<State> {
            override fun onChanged(t: State?) {
                // The full-screen progress bar and error text appear only while the list is empty.
                // Once rows exist, the state goes to the adapter instead, for example ERROR with
                // 20 loaded rows hides txt_error and calls setState(ERROR). A null state is passed
                // on as DONE.
                progress_bar.visibility = if (viewModel.listIsEmpty() && t == State.LOADING) View.VISIBLE else View.GONE
                txt_error.visibility = if (viewModel.listIsEmpty() && t == State.ERROR) View.VISIBLE else View.GONE
                if (!viewModel.listIsEmpty()) {
                    discussionAdapter.setState(t ?: State.DONE)
                }
            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_RECORD_AUDIO) {
            // Result codes other than OK and CANCELED fall through both branches and show nothing.
            if (resultCode == Activity.RESULT_OK) {
                sendAudio()
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(activity, "Audio was not recorded", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun sendAudio() {
        // The bar stays visible until one of the callbacks below hides it, or until the view is
        // gone.
        requireView().progress_bar?.visibility=View.VISIBLE

        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        builder.addFormDataPart("teacher_id", userid)
        builder.addFormDataPart("content_id", contentId)
        builder.addFormDataPart("question_id", questionId)


        // If building the file part throws, the error is only printed and the form is still sent
        // without an audio part.
        try {
            val sourceFile = File(AUDIO_FILE_PATH)

            // The part takes the file's own name, recorded_audio.wav, as its filename.
            builder.addFormDataPart("audio", sourceFile.name, RequestBody.create(MediaType.parse("multipart/form-data"), sourceFile))

        } catch (e: Exception) {
            e.printStackTrace()
        }
        val requestBody = builder.build()
        val call = ApiClient.getClient.replyCommentAudio (requestBody)
        call!!.enqueue(object : Callback<LoginPojo> {
            override fun onFailure(call: Call<LoginPojo>, t: Throwable) {
                // Retrofit callbacks can arrive after the view is destroyed; returning early keeps
                // requireView from throwing.
                if (view == null) return
                t.printStackTrace()
                requireView().progress_bar?.visibility=View.GONE

                try {
                    Toast.makeText(activity, "Please try later", Toast.LENGTH_SHORT).show()
                } catch (e: Exception) {

                }
            }

            override fun onResponse(call: Call<LoginPojo>, response: Response<LoginPojo>) {
                if (view == null) return

                requireView().progress_bar?.visibility=View.GONE

                // A non-2xx response only hides the progress bar and shows no message.
                if (response.isSuccessful) {

                    // A successful HTTP response with an empty body counts as not posted.
                    val status = response.body()?.status == true

                    try {
                        if (status) {

                            if (activity!=null) {
                                Toast.makeText(activity,"Successfully posted",Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            // Shows the server's msg when present, otherwise a generic retry
                            // message.
                            Toast.makeText(activity, response.body()?.msg ?: "Please try later", Toast.LENGTH_SHORT).show()
                        }
                    } catch (e: Exception) {

                    }

                }

            }
        })

    }
    companion object {
        @JvmStatic
        fun newInstance(contentId: String) = ViewDiscussionFragment().apply {
            arguments = Bundle().apply {
                putString("contentId", contentId)
            }
        }
    }
}
