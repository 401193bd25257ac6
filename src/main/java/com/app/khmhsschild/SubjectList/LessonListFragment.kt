/*
 * Lets the user attach content to one virtual class slot: pick a lesson, then a topic, a date, an
 * optional YouTube link, a title and one document, then submit it all. The presenter is given this
 * fragment as its LessonListView, and the callbacks further down show its results: showClass opens
 * LessonDialog, and setSubjectData opens SubjectDialog. The group id, times and weekday arrive as
 * arguments from newInstance and are read in onCreate before onViewCreated uses them. Picking a
 * lesson sets lesson_id, which drives the topic request. The date picker sets selectedDay, which
 * must equal day before submitData is called.
 */
package com.app.khmhsschild.SubjectList

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.app.khmhsschild.Datamodels.Chapter
import com.app.khmhsschild.Datamodels.SubjectData
import com.weldelin.amruthateacher.Activity.MainActivity
import com.weldelin.amruthateacher.Dialog.LessonDialog
import com.weldelin.amruthateacher.Dialog.SubjectDialog
import com.weldelin.amruthateacher.Pojo.LessonDetailsPojo
import com.weldelin.amruthateacher.R
import com.weldelin.amruthateacher.Utils.Constant
import com.google.android.youtube.player.YouTubeStandalonePlayer
import droidninja.filepicker.FilePickerBuilder
import droidninja.filepicker.FilePickerConst
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

class LessonListFragment : Fragment() ,LessonListView{
    /**
     * Holds the latest non-null topic list given to setSubjectData; it is read only to build the
     * topic dialog.
     */
    private var subjectData: List<SubjectData>? = null
    private lateinit var topicSelectedListener: SubjectDialog.DialogListener
    private var selectedDoc: Uri? = null
    /**
     * Full weekday name computed by updateLabel; it stays empty until a date is picked, so the
     * upload check compares "" with day.
     */
    private var selectedDay: String = ""
    /**
     * Bundle.getString returns null for a missing key, so these three can become null even though
     * they start as "".
     */
    private var day: String? = ""
    private var totime: String? = ""
    private var fromtime: String? = ""
    private var selectedDate: String = ""
    /**
     * Used with !! when the lesson field is tapped, so a missing "groupId" argument throws there.
     */
    private var groupId: String? = ""
    private var am_pm: String = ""
    private lateinit var lessonSelectedListener: LessonDialog.OnValueSelected
    /**
     * Empty until a lesson is chosen; the topic field ignores taps while it is empty.
     */
    private var lesson_id: String = ""
    private var selectedChapterId: String = ""
    /**
     * Sent as the topic in submitData; it stays "" if no topic was picked.
     */
    private var selectedTopicId: String = ""
    /**
     * Shared by the date picker's initial values and updateLabel, so the dialog reopens on the
     * last chosen date (today at first).
     */
    val myCalendar: Calendar = Calendar.getInstance()


    companion object {

        // The keys written here must match the ones read in onCreate.
        @JvmStatic
        fun newInstance(groupId:String,fromtime:String,totime:String,day:String) = LessonListFragment().apply {
                arguments = Bundle().apply {
                    putString("groupId",groupId)
                    putString("fromtime",fromtime)
                    putString("totime",totime)
                    putString("day",day)
                }

        }
    }
    /**
     * Built when the fragment is constructed, so it exists before any view callback can reach it.
     */
    private val presenter = LessonListPresenter(this, LessonListInteractor())

    /**
     * Passed to the picker as the preselection and to submitData; onActivityResult replaces it on
     * each pick.
     */
    private var docPaths = java.util.ArrayList<String>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments (fragment not made by newInstance), every field keeps its "" default.
        arguments?.let {
            groupId = it.getString("groupId")
            fromtime = it.getString("fromtime")
            totime = it.getString("totime")
            day = it.getString("day")

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_subject_list, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // The cast requires the host activity to be MainActivity; the back icon and title belong
        // to that activity.
        activity?.findViewById<ImageView>(R.id.ivback)?.visibility =View.VISIBLE
        (activity as MainActivity).hideActionbar("Na")
        activity?.findViewById<TextView>(R.id.txtTitle)?.setText("Virtual Class")
        val sh = this.activity?.getSharedPreferences(Constant.PRES_PREFERENCE_NAME,Context.MODE_PRIVATE)
        // Staff id from shared preferences, "" by default; it is passed with !! on submit.
        val id = sh?.getString(Constant.PRES_ID,"")
        // Writes the picked year, month and day into myCalendar; updateLabel then derives the
        // label, selectedDate and selectedDay from it.
        val dateSetListener =
            DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                myCalendar.set(Calendar.YEAR, year)
                myCalendar.set(Calendar.MONTH, month)
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                updateLabel()
            }

        // Choosing a lesson shows its name, stores its id and requests that lesson's topics at
        // once, so no separate tap on the topic field is needed.
        lessonSelectedListener = object : LessonDialog.OnValueSelected{
            override fun onValueSelected(id: String, name: String) {
                requireView().findViewById<TextView>(R.id.tvLessondialog).text = name
                lesson_id = id
                presenter.getSubject(lesson_id)
            }
        }
        // Choosing a topic only records its id and title; nothing is fetched.
        topicSelectedListener = object : SubjectDialog.DialogListener {
            override fun onDialogclicked(id: String, title: String) {

                selectedTopicId= id
                requireView().findViewById<TextView>(R.id.tvSubjecttopic).text = title

            }

        }

        // The submit handler reads the times back from these views, so what is shown here is what
        // gets sent.
        requireView().findViewById<TextView>(R.id.tvTimefrom)?.text= fromtime
        requireView().findViewById<TextView>(R.id.tvTimeto)?.text= totime


        requireView().findViewById<TextView>(R.id.tvDate)?.setOnClickListener {
            DatePickerDialog(
                activity!!, dateSetListener, myCalendar.get(Calendar.YEAR),
                myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)
            ).show()
        }

        // Previews the entered link in the YouTube player; an empty field does nothing.
        requireView().findViewById<Button>(R.id.btnCheck).setOnClickListener {
            val etVideo = requireView().findViewById<EditText>(R.id.etVideo)
            if (etVideo.text.toString().length != 0) {
                // Extracts the video id from a YouTube link
                val regex = "(?<=youtu.be/|watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*"
                val compiledPattern: Pattern = Pattern.compile(regex)
                val matcher = compiledPattern.matcher(requireView().findViewById<EditText>(R.id.etVideo).text.toString())

                // Only the first match is used; with no match the id is "" and a toast is shown.
                val videoId = if (matcher.find()) {
                    matcher.group()
                } else {
                    ""
                }
                if (videoId != "") {
                    try {
                        // Arguments after the id are start time in milliseconds (100), autoplay on
                        // and lightbox mode off; any failure is only printed.
                        val intent = YouTubeStandalonePlayer.createVideoIntent(
                            activity,
                            Constant.YOUTUBE_API_KEY,
                            videoId,
                            100,
                            true,
                            false
                        )
                        activity?.startActivity(intent)
                    } catch (e : Exception){
                        e.printStackTrace()

                    }
                }else{
                    try {
                        Toast.makeText(activity,"Video not available",Toast.LENGTH_LONG).show()
                    } catch (e :Exception){

                    }
                }
            }
        }

        requireView().findViewById<TextView>(R.id.tvLessondialog).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Fetches the lessons for this group; the result is shown through showClass.
                presenter.getClassDetails(groupId!!)
            }

        })

        requireView().findViewById<TextView>(R.id.tvSubjecttopic).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (lesson_id != ""){
                    presenter.getSubject(lesson_id)

                }
            }

        })

        requireView().findViewById<LinearLayout>(R.id.llupload).setOnClickListener {
            // On API 23 and above, a missing storage permission is requested first, and this tap
            // ends there; the picker opens only on a later tap once permission is held.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (activity!!.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        1001
                    )
                    return@setOnClickListener
                }
            }

            // Allows one file and preselects the current docPaths; the chosen paths come back
            // through onActivityResult with FilePickerConst.REQUEST_CODE_DOC.
            FilePickerBuilder.instance
                .setMaxCount(1)
                .setSelectedFiles(docPaths)
                .setActivityTheme(R.style.FilePickerTheme)
                .pickFile(this)
        }

        requireView().findViewById<Button>(R.id.btnUploadcontent).setOnClickListener {

            // The picked date must fall on the weekday of this class
            if (selectedDay == day){
                // Sends the raw link text rather than the extracted video id, the date as MM/dd/yy
                // and docPaths even if empty.
                presenter.submitData(selectedTopicId,selectedDate,
                    requireView().findViewById<TextView>(R.id.tvTimefrom)?.text.toString(),
                    requireView().findViewById<TextView>(R.id.tvTimeto)?.text.toString()
                    ,requireView().findViewById<EditText>(R.id.etVideo).text.toString(),id!!,
                    requireView().findViewById<EditText>(R.id.etTitle)?.text.toString(),docPaths)

            }else{
                Toast.makeText(activity,"The selected date and day is not matching", Toast.LENGTH_LONG).show()

            }
        }


    }
    /**
     * Formats the calendar with a US MM/dd/yy pattern, then parses that text back to get the
     * weekday.
     */
    private fun updateLabel() {
        val myFormat = "MM/dd/yy"
        val sdf = SimpleDateFormat(myFormat, Locale.US)
        requireView().findViewById<TextView>(R.id.tvDate)?.text = (sdf.format(myCalendar.time))
        selectedDate = sdf.format(myCalendar.time)


        // Uses the default locale, but the pattern is numeric only, so the round trip yields the
        // same day.
        val parser = SimpleDateFormat("MM/dd/yy")
        val date1: Date = parser.parse(selectedDate)

        // "EEEE" gives the full weekday name in the device's default locale.
        val DateFormat1 = SimpleDateFormat("EEEE")
        selectedDay = DateFormat1.format(date1)
    }


    override fun showProgress() {
        requireView().findViewById<ProgressBar>(R.id.pgProgresslesson)?.visibility = View.VISIBLE


    }

    override fun hideProgress() {
        requireView().findViewById<ProgressBar>(R.id.pgProgresslesson)?.visibility = View.GONE

    }

    override fun setChapterData(chapters: List<Chapter>?) {

    }

    /**
     * A null topic list is ignored, so no dialog appears and no message is shown.
     */
    override fun setSubjectData(topics: List<SubjectData>?) {
        if (topics != null) {
            subjectData = topics
            try {
                // A new dialog is built for each list; errors such as a detached activity are only
                // printed.
                val subjectDialog = SubjectDialog(subjectData!!)
                subjectDialog.setDialoglistener(topicSelectedListener)
                subjectDialog.show(activity!!.supportFragmentManager, "name")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Swallows exceptions, e.g. when the fragment is no longer attached; the same holds for the
     * other toast callbacks below.
     */
    override fun setChapterDataError(msg: String?) {
        try {
            Toast.makeText(activity,msg, Toast.LENGTH_LONG).show()
        } catch (e: Exception){

        }

    }

    override fun showClass(lessons: List<LessonDetailsPojo>?) {
        try {
            // The lesson list is passed as given, including null.
            val lessonDialog = LessonDialog(lessons)
            lessonDialog.setValueSelectedListener(lessonSelectedListener)
            lessonDialog.show(activity!!.supportFragmentManager, "name")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun showClassError(msg: String) {
        try {
            Toast.makeText(activity,msg, Toast.LENGTH_LONG).show()
        } catch (e: Exception){

        }
    }

    override fun apiError(s: String) {

        try {
            Toast.makeText(activity,s, Toast.LENGTH_LONG).show()
        } catch (e: Exception){

        }
    }

    override fun fileSubmitSuccess() {
        try {
            Toast.makeText(activity,"Successfully added", Toast.LENGTH_LONG).show()
            // After a successful upload, returns to the previous screen in the back stack.
            fragmentManager?.popBackStackImmediate()

        } catch (e: Exception){

        }
    }

    override fun fileSubmitError(s: String?) {
        try {
            Toast.makeText(activity,s, Toast.LENGTH_LONG).show()
        } catch (e: Exception){

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 111 results only store the returned uri in selectedDoc.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            selectedDoc = data?.data
            val selectedDocPath = File(selectedDoc?.path)
        }
        // The picker result replaces docPaths instead of adding to it; the label shows the first
        // path, so an empty or missing extra throws here.
        if (requestCode == FilePickerConst.REQUEST_CODE_DOC && resultCode == Activity.RESULT_OK && data != null) {
            docPaths = ArrayList()
            docPaths.addAll(data.getStringArrayListExtra(FilePickerConst.KEY_SELECTED_DOCS)!!)
            requireView().findViewById<TextView>(R.id.tvDoc).text = docPaths.get(0).toString()
        }
    }
}
