/*
 * Lets a teacher review and edit the material stored for one topic of a chapter: a sub-topic
 * title, a YouTube link and one attached file. When the view is created it fetches the chapter's
 * topics and shows them in SubjectDialog. Picking a topic runs getContents, which fills the form
 * from the first returned record; getFiles then downloads the attachment, and
 * writeResponseBodyToDiskAll saves it to external storage. The fields responseData,
 * futureStudioIconFile, downloadfiledata, type and docPaths carry state between these asynchronous
 * steps and the buttons, so upload, delete and view depend on a topic having loaded first.
 * uploadData posts the form as multipart and deleteContent removes the record; both pop the back
 * stack on success.
 */
package com.weldelin.amruthateacher.Frigments

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.StrictMode
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.app.khmhsschild.Adapter.ViewAddedvirtualAdapter
import com.app.khmhsschild.Datamodels.SubjectDatamodel
import com.weldelin.amruthateacher.Activity.MainActivity
import com.weldelin.amruthateacher.Dialog.SubjectDialog
import com.weldelin.amruthateacher.Pojo.ChapterContentDatamodel
import com.weldelin.amruthateacher.Pojo.LoginPojo
import com.weldelin.amruthateacher.Pojo.SuccessPojo
import com.weldelin.amruthateacher.Pojo.contentDetails
import com.weldelin.amruthateacher.R
import com.weldelin.amruthateacher.Utils.Constant
import com.google.android.youtube.player.YouTubeStandalonePlayer
import com.study.firebasecrash.Retrofit.ApiClient
import com.study.firebasecrash.Retrofit.ApiInterface
import com.study.projecthappiness.ListdestitutesPagination.HomeWorkListViewModel
import com.study.projecthappiness.ListdestitutesPagination.HomeworkListAdapter
import com.study.projecthappiness.ListdestitutesPagination.unitcontentListAdapter
import com.study.projecthappiness.ListdestitutesPagination.unitcontentListViewModel

import droidninja.filepicker.FilePickerBuilder
import droidninja.filepicker.FilePickerConst

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.ArrayList
import java.util.regex.Matcher
import java.util.regex.Pattern

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ViewContentsFragment: Fragment() {
    private var viewModel: unitcontentListViewModel? = null
    private var newsListAdapter: unitcontentListAdapter? = null

    private var viewModelSearch: HomeWorkListViewModel? = null
    private var newsListAdapterSearch: HomeworkListAdapter? = null

    /**
     * Id of the topic chosen in SubjectDialog, which getContents sends to fetch that topic's
     * uploaded content.
     */
    private var selectedTopicId: String? = ""
    private lateinit var topicSelectedListener: SubjectDialog.DialogListener
    private var selectedDoc: Uri? = null
    private var OnDeleteObj: ViewAddedvirtualAdapter.OnDelete? = null
    /**
     * MIME type of the downloaded attachment, worked out in writeResponseBodyToDiskAll. The view
     * button uses it when no new file has been picked.
     */
    private var type: String? = ""
    /**
     * Base upload URL from the content response; getFiles adds the attachment name to it to build
     * the download URL.
     */
    private var pathfile: String? = ""
    private var adapter: ViewAddedvirtualAdapter? = null
    /**
     * Local copy of the downloaded attachment. uploadData sends it again when the user has not
     * picked a replacement file.
     */
    private lateinit var futureStudioIconFile: File
    /**
     * Content records of the selected topic from getContents; upload and delete only use the first
     * element.
     */
    private lateinit var responseData: List<contentDetails>
    private lateinit var downloadfiledata: Uri

    private var day: String? = ""
    private var totime: String? = ""
    private var fromtime: String? = ""
    private var chapterId: String? = ""
    private var userid: String? = ""
    /**
     * Paths returned by the file picker; onActivityResult replaces the whole list, and an empty
     * list means the user has picked no new file.
     */
    private var docPaths = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These keys must match the ones newInstance writes. A missing key leaves the field null,
        // and chapterId is later dereferenced with !!.
        arguments?.let {
            chapterId = it.getString("chapterId")
            fromtime = it.getString("fromtime")
            totime = it.getString("totime")
            day = it.getString("day")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_view_virtualcontent, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
        this?.activity?.findViewById<ImageView>(R.id.ivback)?.visibility = View.VISIBLE
        // The cast with !! requires the fragment to be hosted by MainActivity; any other host
        // throws here.
        val mainActivity = (activity as MainActivity?)!!
        mainActivity.hideActionbar("Na")
        activity?.findViewById<TextView>(R.id.txtTitle)?.text = "Uploaded Lessons"
        // Staff id saved at login, sent as staff_id on upload; it defaults to an empty string when
        // the preference is absent.
        userid =
            activity?.getSharedPreferences(Constant.PRES_PREFERENCE_NAME, Context.MODE_PRIVATE)
                ?.getString(Constant.PRES_ID, "")!!
        // SubjectDialog calls this when a topic is chosen. It stores the id, shows the title and
        // loads that topic's content, so the later steps run only after a selection.
        topicSelectedListener = object : SubjectDialog.DialogListener {
            override fun onDialogclicked(id: String, title: String) {
                selectedTopicId = id
                requireView().findViewById<TextView>(R.id.tvTopic)?.text = title

                getContents()
            }
        }

        // Tapping the topic field fetches the topic list again and reopens the dialog.
        requireView().findViewById<TextView>(R.id.tvTopic)?.setOnClickListener {
            getSubjectData(chapterId!!)

        }

        requireView().findViewById<Button>(R.id.btnCheck)?.setOnClickListener {
            viewYoutube()
        }

        requireView().findViewById<Button>(R.id.btnUploadcontent)?.setOnClickListener {
            // Upload and delete rely on responseData, which is assigned only after getContents
            // succeeds for a chosen topic.
            if (responseData != null) {
                uploadData()
            }
        }

        requireView().findViewById<Button>(R.id.btnDeletecontent)?.setOnClickListener {
            if (responseData != null) {
                // Deletes the first content record of the selected topic, using its server id.
                deleteContent(responseData?.get(0)?.id!!)
            }
        }

        requireView().findViewById<Button>(R.id.btnViewfile)?.setOnClickListener {
            StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
            if (docPaths.size != 0) {
              val  pdfOpenintent = Intent(Intent.ACTION_VIEW)
                val file = File(requireView().findViewById<TextView>(R.id.tvDoc)?.text.toString())
                val fileUri: Uri = Uri.fromFile(file)
                val mime: MimeTypeMap = MimeTypeMap.getSingleton()
                val ext: String = MimeTypeMap.getFileExtensionFromUrl(file.getName())
                val mimeType = mime.getMimeTypeFromExtension(ext)
                pdfOpenintent.setDataAndType(fileUri, mimeType ?: "*/*")
                activity?.startActivity(pdfOpenintent)
            } else {
                // With no picked file, a non-empty tvDoc means writeResponseBodyToDiskAll has
                // saved the server's attachment, so downloadfiledata and type are set.
                if (requireView().findViewById<TextView>(R.id.tvDoc)?.text.toString()!!.isNotEmpty()) {
                    val pdfOpenintent = Intent(Intent.ACTION_VIEW)
                    pdfOpenintent.setDataAndType(downloadfiledata, type)
                    activity?.startActivity(pdfOpenintent)
                }
            }
        }

        requireView().findViewById<LinearLayout>(R.id.lluploadfile)?.setOnClickListener {
            // From API 23 storage access is a runtime permission. If it is not granted, the
            // request is made with code 1001 and this tap ends without opening the picker.
            if (Build.VERSION.SDK_INT >= 23) {
                if (activity!!.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(
                        arrayOf<String>(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ), 1001
                    )
                    return@setOnClickListener
                }
            }
            // The picker allows at most one file and preselects the current docPaths; its result
            // comes back to onActivityResult under FilePickerConst.REQUEST_CODE_DOC.
            FilePickerBuilder.getInstance().setMaxCount(1).setSelectedFiles(docPaths)
                .setActivityTheme(R.style.FilePickerTheme).pickFile(this@ViewContentsFragment)
        }

        // Opens the topic dialog as soon as the view exists, which starts the whole load sequence.
        getSubjectData(chapterId!!)

    }

    private fun uploadData() {
        // The form is rejected only when both the video link and the document field are empty;
        // either one alone is enough to continue.
        if (requireView().findViewById<EditText>(R.id.etVideo)?.text.toString() == "") {
            if (requireView().findViewById<TextView>(R.id.tvDoc)?.text.toString().length == 0) {
                Toast.makeText(
                    activity,
                    "Please enter video link or select a document",
                    Toast.LENGTH_LONG
                ).show()

                return
            }

        }


        requireView().findViewById<ProgressBar>(R.id.pgProgress)?.visibility = View.VISIBLE
        println("working.......")
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        // id, topic_id and date come from the first loaded record, so the save updates that record
        // rather than creating a new one.
        builder.addFormDataPart("id", responseData?.get(0)?.id)
        builder.addFormDataPart("topic_id", responseData?.get(0)?.topic_id)
        builder.addFormDataPart("date", responseData?.get(0)?.date)
        // The time slot comes from the fragment arguments, not from the form.
        builder.addFormDataPart("time_from", fromtime)
        builder.addFormDataPart("time_to", totime)
        builder.addFormDataPart("lacture_youtube_url", requireView().findViewById<EditText>(R.id.etVideo)?.text.toString())
        builder.addFormDataPart("staff_id", userid)
        builder.addFormDataPart("sub_topic", requireView().findViewById<EditText>(R.id.etTitle)?.text.toString())
        try {
            // The picker is capped at one file, so docPaths holds at most one path and a single
            // file part is added.
            if (docPaths.size != 0) {

                var i = 0
                val size = docPaths.size
                while (i < size) {
                   Log.e("doc url.............",docPaths.get(i).toString())
                    val file = File(docPaths[0])
                    println("file.getName()111$file")
                    builder.addFormDataPart(
                        "file",
                        file.name,
                        RequestBody.create(MediaType.parse("multipart/form-data"), file)
                    )
                    i++
                }
            } else {
                // With no newly picked file but a non-empty tvDoc, the previously downloaded
                // attachment is sent again, so saving keeps the existing file.
                if (requireView().findViewById<TextView>(R.id.tvDoc)?.text.toString().length != 0) {
                    println("tvDoc?.text.toString()"+requireView().findViewById<TextView>(R.id.tvDoc)?.text.toString())
                    builder.addFormDataPart(
                        "file",
                        futureStudioIconFile.name,
                        RequestBody.create(
                            MediaType.parse("multipart/form-data"),
                            futureStudioIconFile
                        )
                    )
                }
            }

        } catch (e: Exception) {
            // Any exception while building the file parts is only printed, and the request is
            // still sent with the text fields.
            e.printStackTrace()

        }

        val requestBody: RequestBody = builder.build()
        val apiInterface: ApiInterface = ApiClient.getClient
        // Retrofit runs these callbacks after the request completes, possibly after the view has
        // been destroyed.
        apiInterface.saveSyllabus(requestBody).enqueue(object : Callback<SuccessPojo?> {
            override fun onFailure(call: Call<SuccessPojo?>, t: Throwable) {
                // requireView would throw once the view is gone, so the callback stops here.
                if (view == null) return
                requireView().findViewById<ProgressBar>(R.id.pgProgress)?.visibility = View.GONE
                t.printStackTrace()
                try {
                    Toast.makeText(activity, "Some problem.Please try again", Toast.LENGTH_LONG)
                        .show()
                } catch (e: Exception) {
                }
            }

            override fun onResponse(
                call: Call<SuccessPojo?>,
                response: Response<SuccessPojo?>
            ) {
                if (view == null) return
                requireView().findViewById<ProgressBar>(R.id.pgProgress)?.visibility = View.GONE
                if (response.isSuccessful) {
                    if (response.isSuccessful) {
                        // A true status shows a toast and returns to the previous screen; a false
                        // status shows the server's message.
                        if (response?.body()?.status!!) {
                            try {
                                Toast.makeText(
                                    activity,
                                    "Successfully updated",
                                    Toast.LENGTH_LONG
                                ).show()
                            } catch (e: Exception) {
                            }
                            fragmentManager?.popBackStackImmediate()
                        } else {
                            try {
                                Toast.makeText(
                                    activity,
                                    response?.body()?.msg,
                                    Toast.LENGTH_LONG
                                ).show()
                            } catch (e: Exception) {
                            }
                        }
                    } else {
                        try {
                            Toast.makeText(
                                activity,
                                "Some problem.Please try again",
                                Toast.LENGTH_LONG
                            ).show()
                        } catch (e: Exception) {
                        }
                    }
                } else {
                    // A non-2xx HTTP response shows a generic error.
                    Toast.makeText(activity, "Some problem.Please try again", Toast.LENGTH_LONG).show()
                }
            }
        })


    }

    private fun viewYoutube() {
        if (requireView().findViewById<EditText>(R.id.etVideo)?.text.toString() != "") {
            // The lookbehind requires one of youtu.be/, watch?v=, /videos/ or embed/ just before
            // the match, and the id runs until #, & or ?. For input ending in watch?v=abc123&t=10,
            // group() returns abc123.
            val regEx =
                "(?<=youtu.be/|watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";

            val compiledPattern: Pattern = Pattern.compile(regEx);
            val matcher: Matcher = compiledPattern.matcher(requireView().findViewById<EditText>(R.id.etVideo)?.text.toString())

            var videoId = ""
            // Only the first match is used; with no match videoId stays empty and the "Video not
            // available" toast is shown.
            if (matcher.find()) {
                videoId = matcher.group()
            }

            if (videoId != "") {
                try {
                    // YouTubeStandalonePlayer arguments: the API key, the video id, a start time
                    // of 100 milliseconds, autoplay on and lightbox mode off.
                    val intent = YouTubeStandalonePlayer.createVideoIntent(
                        activity,
                        Constant.YOUTUBE_API_KEY,
                        videoId,
                        100,
                        true,
                        false
                    )
                    activity?.startActivity(intent)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            } else {
                Toast.makeText(activity, "Video not available", Toast.LENGTH_LONG).show()
            }

        } else {
            Toast.makeText(activity, "Video not available", Toast.LENGTH_LONG).show()
        }
    }


    private fun getContents() {
        requireView().findViewById<ProgressBar>(R.id.pgProgress)?.visibility = View.VISIBLE
        // selectedTopicId is set by the dialog listener before this runs, so the !! relies on a
        // topic having been chosen.
        val call: Call<ChapterContentDatamodel> =
            ApiClient.getClient.getUploadedContent(selectedTopicId!!)
        call.enqueue(object : Callback<ChapterContentDatamodel?> {
            override fun onFailure(
                call: Call<ChapterContentDatamodel?>,
                t: Throwable
            ) {
                if (view == null) return
                requireView().findViewById<ProgressBar>(R.id.pgProgress)?.visibility = View.GONE
            }

            override fun onResponse(
                call: Call<ChapterContentDatamodel?>,
                response: Response<ChapterContentDatamodel?>
            ) {
                if (view == null) return
                requireView().findViewById<ProgressBar>(R.id.pgProgress)?.visibility = View.GONE
                if (response.isSuccessful) {
                    // A false status means the topic has no content yet, so the user is told and
                    // sent back to the previous screen.
                    if (response.body()?.status!!) {
                    requireView().findViewById<LinearLayout>(R.id.llData)?.visibility=View.VISIBLE
                        responseData = response.body()?.data!!
                        // Title and video link are filled only when the first record has them, so
                        // null server fields leave the inputs unchanged.
                        if (response.body()?.data?.get(0)?.sub_topic!=null){
                            requireView().findViewById<EditText>(R.id.etTitle)
                                ?.setText(response.body()?.data?.get(0)?.sub_topic)

                        }
                        if (response.body()?.data?.get(0)?.lacture_youtube_url!= null){
                            requireView().findViewById<EditText>(R.id.etVideo)?.setText(responseData?.get(0)?.lacture_youtube_url)
                        }
                        requireView().findViewById<TextView>(R.id.tvTimefrom)?.text = fromtime
                        requireView().findViewById<TextView>(R.id.tvTimeto)?.text = totime
                        // upload_url is stored before getFiles, because getFiles builds the
                        // download URL from it.
                        pathfile = response.body()?.upload_url
                       // Downloads the first record's attachment; its id becomes part of the local
                       // file name.
                       getFiles(responseData?.get(0)?.attachment, responseData!![0].id)

                    } else {
                        try {
                            Toast.makeText(activity,
                                "Please add virtual class data",
                                Toast.LENGTH_SHORT).show()
                            fragmentManager?.popBackStackImmediate()
                        } catch (e: Exception) {
                        }
                    }

                }
            }
        })
    }


    private fun getFiles(attachment: String?, id: String?) {


        // An empty attachment name skips the download, and the document field stays as it was.
        if (attachment != "") {
            requireView().findViewById<ProgressBar>(R.id.pgProgress)?.visibility = View.VISIBLE
            val apiClient: ApiInterface = ApiClient.getClient
            val call =
                apiClient.downloadFileWithDynamicUrlSync(pathfile + attachment)
            call.enqueue(object : Callback<ResponseBody?> {
                override fun onResponse(
                    call: Call<ResponseBody?>,
                    response: Response<ResponseBody?>
                ) {
                    // On success the progress bar stays visible; writeResponseBodyToDiskAll hides
                    // it once the file is written.
                    if (view == null) return
                    if (response.isSuccessful) {
                        println("file type..." + File(pathfile + attachment).extension)
                        // The file is named after the record id, so id 42 with a pdf attachment is
                        // saved as 42doc_virtual.pdf.
                        writeResponseBodyToDiskAll(
                            response.body(),
                            "${id}doc_virtual", File(pathfile + attachment).extension
                        )
                    } else {
                        requireView().findViewById<ProgressBar>(R.id.pgProgress)?.visibility = View.GONE
                        try {
                            Toast.makeText(activity, "something went wrong", Toast.LENGTH_SHORT)
                                .show()
                        } catch (e: Exception) {
                        }
                    }
                }

                override fun onFailure(
                    call: Call<ResponseBody?>,
                    t: Throwable
                ) {
                    if (view == null) return
                    requireView().findViewById<ProgressBar>(R.id.pgProgress)?.visibility = View.GONE
                    try {
                        Toast.makeText(activity, "something went wrong", Toast.LENGTH_SHORT)
                            .show()
                    } catch (e: Exception) {
                    }
                }
            })
        }

    }


    private fun deleteContent(contentId: String) {
        // Shows the progress bar while the delete request is pending; both callbacks hide it
        // again.
        requireView().findViewById<ProgressBar>(R.id.pgProgress).visibility=View.VISIBLE
        val call = ApiClient.getClient.deleteUploads(contentId)
        call.enqueue(object : Callback<LoginPojo> {
            override fun onResponse(call: Call<LoginPojo?>, response: Response<LoginPojo?>) {
                if (view == null) return
                requireView().findViewById<ProgressBar>(R.id.pgProgress).visibility=View.GONE
                if (response.isSuccessful) {
                    if (response.body()?.status!!) {
                        try {
                            Toast.makeText(
                                activity,
                                "Successfully Deleted",
                                Toast.LENGTH_SHORT
                            ).show()
                            // On success the screen closes, because the content it showed no
                            // longer exists.
                            fragmentManager?.popBackStackImmediate()
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        try {
                            Toast.makeText(
                                activity,
                                response.body()?.msg,
                                Toast.LENGTH_SHORT
                            ).show()
                        } catch (e: Exception) {
                        }

                    }
                } else {
                    try {
                        Toast.makeText(activity, "something went wrong", Toast.LENGTH_SHORT).show()
                    } catch (e: Exception) {
                    }
                }
            }

            // Unlike the other callbacks there is no view check here; the try block swallows the
            // exception requireView throws once the view is gone.
            override fun onFailure(call: Call<LoginPojo?>, t: Throwable) {
                try {
                    requireView().findViewById<ProgressBar>(R.id.pgProgress).visibility=View.GONE
                    Toast.makeText(activity, "something went wrong", Toast.LENGTH_SHORT).show()
                } catch (e: Exception) {
                }
            }
        })
    }


    /**
     * Streams the downloaded body into external storage and records its URI and MIME type for the
     * view and upload buttons; returns true only when the copy finishes.
     */
    private fun writeResponseBodyToDiskAll(
        body: ResponseBody?,
        description: String,
        fileType: String
    ): Boolean {
        try {
            // The path is the storage root, a slash, File.separator, then description.fileType, so
            // the result contains a doubled separator.
            futureStudioIconFile = File(
                Environment.getExternalStorageDirectory()
                    .toString() + "/" + File.separator + description + "." + fileType
            )
            println(body.toString()+"................body")
            println("futureStudioIconFile"+futureStudioIconFile.toString())


            var inputStream: InputStream? = null
            var outputStream: OutputStream? = null
            try {
                // The body is copied in 20000-byte chunks, so large files are never held whole in
                // memory.
                val fileReader = ByteArray(20000)
                body!!.contentLength()
                inputStream = body.byteStream()
                println(inputStream.toString() + "................body1")
                println(inputStream.toString() + "................body1")
                outputStream = FileOutputStream(futureStudioIconFile)
                // read returns -1 at end of stream; each other result is the number of bytes to
                // write from the start of the buffer.
                while (true) {
                    val read: Int = inputStream!!.read(fileReader)
                    if (read == -1) {
                        break
                    }
                    outputStream.write(fileReader, 0, read)
                }
                outputStream.flush()
                requireView().findViewById<ProgressBar>(R.id.pgProgress)?.visibility = View.GONE
                StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
                val mime: MimeTypeMap = MimeTypeMap.getSingleton()
                val ext: String = MimeTypeMap.getFileExtensionFromUrl(futureStudioIconFile.getName())
                type = mime.getMimeTypeFromExtension(ext)
                if (type == null) {
                    type = "*/*"
                }
                downloadfiledata = Uri.fromFile(futureStudioIconFile)
                requireView().findViewById<TextView>(R.id.tvDoc)?.text = downloadfiledata.toString()
                return true
            } catch (e: IOException) {
                e.printStackTrace()
                requireView().findViewById<ProgressBar>(R.id.pgProgress)?.visibility = View.GONE
                return false
            } finally {
                // The finally block closes both streams after success and after failure, including
                // the path that returns true.
                inputStream?.close()
                outputStream?.close()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            requireView().findViewById<ProgressBar>(R.id.pgProgress)?.visibility = View.GONE
            return false
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 111 stores a single content URI; the picker used by this screen returns its result
        // under REQUEST_CODE_DOC instead.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            selectedDoc = data?.data
            File(selectedDoc?.path)

        }
        // REQUEST_CODE_DOC is the request code the file picker uses. The result replaces any
        // earlier selection instead of adding to it.
        if (requestCode == FilePickerConst.REQUEST_CODE_DOC && resultCode == Activity.RESULT_OK && data != null) {
            docPaths = ArrayList()
            docPaths.addAll(data.getStringArrayListExtra(FilePickerConst.KEY_SELECTED_DOCS)!!)
            // tvDoc shows the picked path, which the view button later turns back into a File.
            requireView().findViewById<TextView>(R.id.tvDoc).text = docPaths[0]
        }

    }


    /**
     * Fetches the topics of the lesson and shows them in SubjectDialog. The selection comes back
     * through topicSelectedListener.
     */
    fun getSubjectData(lesson_id: String) {
        // Shows the progress bar until the topic request finishes; both callbacks hide it once the
        // view still exists.
        requireView().findViewById<ProgressBar>(R.id.pgProgress)?.visibility = View.VISIBLE
        val call = ApiClient.getClient.getTopicsByLesson(lesson_id)
        call.enqueue(object : Callback<SubjectDatamodel> {
            override fun onResponse(
                call: Call<SubjectDatamodel?>,
                response: Response<SubjectDatamodel?>
            ) {
                if (view == null) return
                requireView().findViewById<ProgressBar>(R.id.pgProgress)?.visibility = View.GONE
                if (response.isSuccessful) {
                    // The dialog opens only when the server reports success; otherwise its message
                    // is shown and no topic can be chosen.
                    if (response.body()?.status!!) {
                        try {

                            val dialog =
                                SubjectDialog(response.body()?.data!!)
                            // The listener must be set before the dialog is shown, because the
                            // choice comes back only through it.
                            dialog.setDialoglistener(topicSelectedListener)
                            // Shown through the activity's fragment manager with the tag "name"; a
                            // null list or a detached activity throws here, and the catch below
                            // prints the exception.
                            dialog.show(activity?.supportFragmentManager!!, "name")

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        try {
                            Toast.makeText(activity, response.body()?.msg, Toast.LENGTH_SHORT)
                                .show()
                        } catch (e: Exception) {
                        }

                    }
                }
            }

            override fun onFailure(call: Call<SubjectDatamodel?>, t: Throwable) {
                if (view == null) return
                requireView().findViewById<ProgressBar>(R.id.pgProgress)?.visibility = View.GONE
                try {
                    Toast.makeText(activity, "something went wrong", Toast.LENGTH_SHORT).show()
                } catch (e: Exception) {
                }
            }
        })
    }

    companion object {
        /**
         * Creates a new instance of this fragment for the given chapter and time slot.
         */
        @JvmStatic
        fun newInstance(chapterId: String, fromtime: String?, totime: String?, day: String?) =
            ViewContentsFragment().apply {
                // These argument keys are the ones onCreate reads back; changing one without the
                // other loses the value.
                arguments = Bundle().apply {

                    putString("chapterId", chapterId)
                    putString("fromtime", fromtime)
                    putString("totime", totime)
                    putString("day", day)

                }
            }
    }
}
