package com.weldelin.amruthateacher

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.study.firebasecrash.Retrofit.ApiClient
import androidx.recyclerview.widget.RecyclerView
import com.app.khmhsschild.Datamodels.Chapter
import com.app.khmhsschild.Datamodels.SubjectData
import com.app.khmhsschild.SubjectList.LessonListFragment
import com.app.khmhsschild.SubjectList.LessonListInteractor
import com.weldelin.amruthateacher.Activity.MainActivity
import com.weldelin.amruthateacher.Dialog.LessonDialog
import com.weldelin.amruthateacher.Dialog.SubjectDialog
import com.weldelin.amruthateacher.Frigments.TeacherClassSubjectlistFragment
import com.weldelin.amruthateacher.Frigments.ViewContentsFragment
import com.weldelin.amruthateacher.Frigments.VirtualLessonlistFragment
import com.weldelin.amruthateacher.Frigments.WorkScheduleFragment
import com.weldelin.amruthateacher.Pojo.LessonDetailsPojo
import droidninja.filepicker.FilePickerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate
import org.robolectric.shadows.ShadowToast
import java.io.File

class VirtualClassTest : AppTest() {
    /**
     * A short YouTube link. The video check is expected to open it as the watch?v= form with the
     * same id.
     */
    private val video = "https://youtu.be/photo0002"

    /** Taps row [position] of the open dialog fragment of type [T]. */
    private inline fun <reified T : DialogFragment> pick(main: MainActivity, position: Int, name: String) {
        // The label is checked before the tap, so a change in the portal's row order fails here
        // rather than picking the wrong item. Waiting until no T remains means the screen below
        // has taken the choice before the caller's next assertion.
        waitFor(T::class.java.simpleName) { main.supportFragmentManager.fragments.any { it is T && it.view != null } }
        // last picks the newest T if an older one is still being removed.
        val rv = main.supportFragmentManager.fragments.last { it is T }.requireView().findViewById<RecyclerView>(R.id.rvList)
        val item = row(rv, position).findViewById<TextView>(R.id.txtName)
        assertEquals(name, item.text.toString())
        item.performClick()
        waitFor("dialog closed") { main.supportFragmentManager.fragments.none { it is T } }
    }

    private fun tap(v: View, id: Int) = v.findViewById<View>(id).performClick()
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    /**
     * Polls for the toast, because it may come from a network callback rather than from the tap
     * itself.
     */
    private fun toast(text: String) = waitFor("toast $text") { ShadowToast.getTextOfLatestToast() == text }

    /**
     * month is zero-based and shifted by one for LocalDate. For example, (2026, 11, 7) becomes
     * 2026-12-07.
     */
    private fun pickDate(v: View, year: Int, month: Int, day: Int) {
        tap(v, R.id.tvDate)
        pickDate(LocalDate.of(year, month + 1, day))
    }

    /** The row for the first Monday lesson of teacher 1: Science of Class 5 A, 09:00-09:45. */
    private fun mondayRow(main: MainActivity): View {
        // Monday's body starts collapsed, so its header is tapped before the first row is read.
        waitFor("schedule") { main.findViewById<RecyclerView>(R.id.rvMonday).adapter != null }
        main.findViewById<View>(R.id.rlMonday).performClick()
        return row(main.findViewById(R.id.rvMonday), 0)
    }

    /**
     * Listener for direct submitData calls. It records only whether a submit succeeded and each
     * submit error message, and ignores the other callbacks.
     */
    private class Recorder : LessonListInteractor.OnLessonDataListener {
        val errors = mutableListOf<String>()
        /**
         * Set from the interactor's callback and read while waitFor polls.
         */
        var stored = false
        override fun submitSuccess() { stored = true }
        override fun submitError(s: String) { errors.add(s) }
        override fun onSuccess(topics: List<SubjectData>?) {}
        override fun onFailure(s: String) {}
        override fun chapterData(data: List<Chapter>?) {}
        override fun chapterDataError(msg: String?) {}
        override fun classlist(lessons: List<LessonDetailsPojo>?) {}
        override fun classlistError(msg: String) {}
    }

    /**
     * Creates the external storage directory if needed and rewrites the same text on each call.
     * This gives every test a known content to compare against what the portal stores.
     */
    private fun document(): File = Environment.getExternalStorageDirectory().apply { mkdirs() }
        .resolve("photosynthesis.txt").apply { writeText("Leaves turn light into sugar") }

    /** A schedule row's Add: lesson, topic, a date on the row's weekday, the row's times, video check, a document; stored. */
    @Test
    fun addContentFromScheduleRow() {
        val main = openScreen(WorkScheduleFragment()).get()
        val slot = mondayRow(main)
        // The row's texts in layout order: class, time, subject, then the two actions.
        assertEquals(listOf("Class 5 A", "09:00-09:45", "Science", "Add", "View"), texts(slot))
        tap(slot, R.id.tvAdd)
        val v = screen<LessonListFragment>(main).requireView()
        // The Add screen takes its from and to times from the schedule row, not from user input.
        assertEquals("09:00" to "09:45", text(v, R.id.tvTimefrom) to text(v, R.id.tvTimeto))

        tap(v, R.id.tvLessondialog)
        pick<LessonDialog>(main, 0, "Plants")
        assertEquals("Plants", text(v, R.id.tvLessondialog))
        pick<SubjectDialog>(main, 1, "Photosynthesis")
        assertEquals("Photosynthesis", text(v, R.id.tvSubjecttopic))

        // The upload is refused at the weekday check, even though the title and video are still
        // empty.
        pickDate(v, 2026, 11, 8) // a Tuesday
        tap(v, R.id.btnUploadcontent)
        toast("The selected date and day is not matching")
        pickDate(v, 2026, 11, 7) // a Monday
        // The date is shown as month/day/two-digit year, so 7 December 2026 becomes 12/07/26. The
        // store below keeps it as 2026-12-07.
        assertEquals("12/07/26", text(v, R.id.tvDate))
        tap(v, R.id.btnUploadcontent)
        // With the date accepted, the next failing check is the missing video link or document.
        toast("Please enter video link or select a document")

        v.findViewById<EditText>(R.id.etTitle).setText("Light and leaves")
        v.findViewById<EditText>(R.id.etVideo).setText("https://example.com/clip")
        tap(v, R.id.btnCheck)
        toast("Video not available")
        v.findViewById<EditText>(R.id.etVideo).setText(video)
        tap(v, R.id.btnCheck)
        // The youtu.be id is carried into a watch URL: photo0002 becomes watch?v=photo0002.
        assertEquals("https://www.youtube.com/watch?v=photo0002", shadowOf(main).nextStartedActivity.dataString)

        tap(v, R.id.llupload)
        val picker = shadowOf(main).nextStartedActivityForResult
        assertEquals(FilePickerActivity::class.java.name, picker.intent.component!!.className)
        // Only the low 16 bits are compared, so bits added above them on the way to the activity
        // don't matter. 234 is the code the screen asks with.
        assertEquals(234, picker.requestCode and 0xffff)
        val doc = document()
        // Returns the picker's result as if a file had been chosen, with the path in the
        // "SELECTED_DOCS" string list.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putStringArrayListExtra("SELECTED_DOCS", arrayListOf(doc.path)))
        assertEquals(doc.path, text(v, R.id.tvDoc))

        tap(v, R.id.btnUploadcontent)
        toast("Successfully added")
        // After a successful add, the screen goes back to the schedule.
        screen<WorkScheduleFragment>(main)
        // The new row is found by topic_id 2, the Photosynthesis topic picked above. id and
        // topic_id are removed before the rest is compared as a whole.
        val row = portal.store.rows("contents").single { it["topic_id"] == "2" }
        // attachment becomes 3_photosynthesis.txt, which is the new content id 3 followed by the
        // file name. lacture_youtube_url keeps the short link, not the watch form.
        assertEquals(mapOf("date" to "2026-12-07", "time_from" to "09:00", "time_to" to "09:45", "lacture_youtube_url" to video,
            "staff_id" to "1", "sub_topic" to "Light and leaves", "attachment" to "3_photosynthesis.txt"), row - "id" - "topic_id")
        // The uploaded bytes must arrive unchanged under syllabus/.
        assertEquals(doc.readText(), String(portal.store.files.getValue("syllabus/3_photosynthesis.txt")))
    }

    /** A schedule row's View: lessons, a lesson's topic dialog, the content an earlier submit stored, its file; check video, view file, update, delete. */
    @Test
    fun viewContentFromScheduleRow() {
        val added = Recorder()
        // Stores the content through the interactor instead of the screens, using the add test's
        // values. It becomes contents row 3.
        LessonListInteractor().submitData("2", "12/07/26", "09:00", "09:45", video, "1", "Light and leaves", arrayListOf(document().path), added)
        waitFor("stored") { added.stored }

        val main = openScreen(WorkScheduleFragment()).get()
        tap(mondayRow(main), R.id.tvView)
        fun lessons(): RecyclerView {
            val rv = screen<VirtualLessonlistFragment>(main).requireView().findViewById<RecyclerView>(R.id.rvpendingdestitutes)
            waitFor("lessons") { rv.adapter != null }
            return rv
        }
        // The subject has two lessons, with one name per row.
        assertEquals(listOf("Plants", "Animals"), (0..1).flatMap { texts(row(lessons(), it)) })

        // Opens lesson 0, picks topic 1, and waits until the attachment has been fetched so that
        // tvDoc holds a local file URI.
        fun open(): View {
            row(lessons(), 0).findViewById<View>(R.id.txtName).performClick()
            val v = screen<ViewContentsFragment>(main).requireView()
            pick<SubjectDialog>(main, 1, "Photosynthesis")
            waitFor("file fetched") { text(v, R.id.tvDoc) != "" }
            return v
        }
        var v = open()
        assertEquals(listOf("Photosynthesis", "09:00", "09:45", "Light and leaves", video), listOf(R.id.tvTopic, R.id.tvTimefrom, R.id.tvTimeto, R.id.etTitle, R.id.etVideo).map { text(v, it) })
        // The downloaded copy must hold the text of the document submitted above.
        val copy = File(Uri.parse(text(v, R.id.tvDoc)).path!!)
        assertEquals("Leaves turn light into sugar", copy.readText())

        tap(v, R.id.btnCheck)
        assertEquals("https://www.youtube.com/watch?v=photo0002", shadowOf(main).nextStartedActivity.dataString)
        tap(v, R.id.btnViewfile)
        val viewer = shadowOf(main).nextStartedActivity
        // The viewer intent points at the local copy, not at the portal.
        assertEquals(Intent.ACTION_VIEW to Uri.fromFile(copy), viewer.action to viewer.data)

        v.findViewById<EditText>(R.id.etTitle).setText("Light, leaves and sugar")
        // Updating changes the title and keeps the file: the stored file named by the row's
        // attachment still matches the copy.
        tap(v, R.id.btnUploadcontent)
        toast("Successfully updated")
        screen<VirtualLessonlistFragment>(main)
        val row = portal.store.find("contents", "3")!!
        assertEquals("Light, leaves and sugar", row["sub_topic"])
        assertEquals(copy.readText(), String(portal.store.files.getValue("syllabus/" + row["attachment"])))

        // Reopens the content to confirm the updated title before deleting it.
        v = open()
        assertEquals("Light, leaves and sugar", text(v, R.id.etTitle))
        tap(v, R.id.btnDeletecontent)
        toast("Successfully Deleted")
        screen<VirtualLessonlistFragment>(main)
        assertEquals(null, portal.store.find("contents", "3"))
        // Delete removes both the row and every stored file with the 3_ prefix.
        assertFalse(portal.store.files.keys.any { it.startsWith("syllabus/3_") })
    }

    /** Add-content checks the schedule path never reaches: the subject list's Add (no day, no times) stops at topic, date,
     *  then the weekday; the interactor's time checks; nothing stored. */
    @Test
    fun addChecksTopicDateWeekdayAndTimes() {
        val main = openScreen(TeacherClassSubjectlistFragment()).get()
        val subjects = main.findViewById<RecyclerView>(R.id.rvClassSubject)
        waitFor("subjects") { subjects.adapter != null }
        val science = row(subjects, 0)
        assertEquals(listOf("Class 5 A", "Science", "Add", "View"), texts(science))
        tap(science, R.id.tvAdd)
        val v = screen<LessonListFragment>(main).requireView()
        // The subject list has no schedule slot, so both times are empty.
        assertEquals("" to "", text(v, R.id.tvTimefrom) to text(v, R.id.tvTimeto))
        // Each toast appears only once the earlier field is filled, in the order topic, date,
        // weekday.
        tap(v, R.id.btnUploadcontent)
        toast("Please select topic")
        tap(v, R.id.tvLessondialog)
        pick<LessonDialog>(main, 0, "Plants")
        pick<SubjectDialog>(main, 1, "Photosynthesis")
        tap(v, R.id.btnUploadcontent)
        toast("Please select date")
        pickDate(v, 2026, 11, 7)
        tap(v, R.id.btnUploadcontent)
        toast("The selected date and day is not matching")

        val checks = Recorder()
        // Empty from time, then empty to time. Both errors are asserted without waiting, so they
        // arrive synchronously and in call order.
        LessonListInteractor().submitData("2", "12/07/26", "", "09:45", video, "1", "", arrayListOf(), checks)
        LessonListInteractor().submitData("2", "12/07/26", "09:00", "", video, "1", "", arrayListOf(), checks)
        assertEquals(listOf("Please select from time", "Please select to time"), checks.errors)
        // The store still holds its 2 contents rows, so none of these attempts stored anything.
        assertEquals(2, portal.store.rows("contents").size)
    }

    /** View-content checks: the subject list's View; a content without a file needs a video link to update; a topic without
     *  content closes the screen. */
    @Test
    fun viewChecksEmptyUpdateAndMissingContent() {
        val main = openScreen(TeacherClassSubjectlistFragment()).get()
        val subjects = main.findViewById<RecyclerView>(R.id.rvClassSubject)
        waitFor("subjects") { subjects.adapter != null }
        val maths = row(subjects, 2)
        assertEquals(listOf("Class 6 A", "Mathematics", "Add", "View"), texts(maths))
        tap(maths, R.id.tvView)
        val lessons = screen<VirtualLessonlistFragment>(main).requireView().findViewById<RecyclerView>(R.id.rvpendingdestitutes)
        waitFor("lessons") { lessons.adapter != null }
        row(lessons, 0).findViewById<View>(R.id.txtName).performClick()
        val v = screen<ViewContentsFragment>(main).requireView()
        pick<SubjectDialog>(main, 0, "Proper fractions")
        waitFor("content") { text(v, R.id.etTitle) == "What is a proper fraction" }
        // A content with neither times nor a file: only the video link is filled.
        assertEquals(listOf("", "", "https://youtu.be/fraction001", ""), listOf(R.id.tvTimefrom, R.id.tvTimeto, R.id.etVideo, R.id.tvDoc).map { text(v, it) })

        // With the link cleared, the check refuses, and the update then has neither a link nor a
        // file.
        v.findViewById<EditText>(R.id.etVideo).setText("")
        tap(v, R.id.btnCheck)
        toast("Video not available")
        tap(v, R.id.btnUploadcontent)
        toast("Please enter video link or select a document")
        // The refused update left the stored link unchanged.
        assertEquals("https://youtu.be/fraction001", portal.store.find("contents", "2")!!["lacture_youtube_url"])

        tap(v, R.id.tvTopic)
        pick<SubjectDialog>(main, 1, "Improper fractions")
        // Topic 1 has no content row, so the screen says so and returns to the lesson list.
        toast("Please add virtual class data")
        screen<VirtualLessonlistFragment>(main)
    }

    /** The lesson-content requests, when the portal answers an HTTP error, a body without status, or a false status without message:
     *  the lesson dialog's tap stops its spinner and says so; topics, chapters, lessons and submit each reach their error. */
    @Test
    fun lessonRequestsReportErrorAnswers() {
        // Listens on a port chosen by the system (0) and answers 500 with an empty body until
        // changed.
        val answer = Answer().apply { start() }
        val main = openScreen(LessonListFragment.newInstance("1", "", "", "")).get()
        val v = screen<LessonListFragment>(main).requireView()
        // Set after the screen opened, so the lesson tap's request is the first one the error
        // server answers.
        ApiClient.BASE_URL = "http://127.0.0.1:${answer.listeningPort}/"
        tap(v, R.id.tvLessondialog)
        toast("There is some problem")
        assertEquals(View.GONE, v.findViewById<View>(R.id.pgProgresslesson).visibility)

        val ok = fi.iki.elonen.NanoHTTPD.Response.Status.OK
        // Three bad answers: 500 with an empty body, 200 with an empty object, and 200 with status
        // false and no message.
        for ((status, json) in listOf(fi.iki.elonen.NanoHTTPD.Response.Status.INTERNAL_ERROR to "", ok to "{}", ok to "{\"status\":false}")) {
            answer.status = status
            answer.json = json
            val got = Errors()
            LessonListInteractor().getSubjectData("1", got)
            LessonListInteractor().getChapterData("1", "1", got)
            LessonListInteractor().getClass("1", got)
            LessonListInteractor().submitData("2", "12/07/26", "09:00", "09:45", video, "1", "", arrayListOf(), got)
            // Each of the four requests must report one error, and the wait lasts until all four
            // have.
            waitFor("four errors for $json") { got.errors.size == 4 }
            // On a 200 answer, the three fetches say "There is no data" while submit still says
            // "There is some problem". On 500, all four say "There is some problem".
            val none = if (status == ok) "There is no data" else "There is some problem"
            assertEquals(setOf("topics: $none", "chapters: $none", "lessons: $none", "submit: There is some problem"), got.errors.toSet())
        }
        answer.stop()
    }

    /** The file link of a content row (ViewAddedvirtualAdapter): no attachment says so; a file no installed app views
     *  is saved and says so. */
    @Test
    fun contentFileLinkWithoutAttachmentOrViewer() {
        val main = openScreen(WorkScheduleFragment()).get()
        // A ProgressBar outside any layout, handed to the adapter so its visibility can be read
        // after the tap.
        val progress = android.widget.ProgressBar(main)
        fun link(json: String): View {
            // Only id and attachment are set, and the other fields keep Gson's defaults.
            val content = com.google.gson.Gson().fromJson(json, com.weldelin.amruthateacher.Pojo.contentDetails::class.java)
            val adapter = com.app.khmhsschild.Adapter.ViewAddedvirtualAdapter(listOf(content), main, main.supportFragmentManager,
                object : com.app.khmhsschild.Adapter.ViewAddedvirtualAdapter.OnDelete {
                    override fun onDeleteContent(id: String, position: Int) {}
                }, progress, portal.baseUrl + "uploads/syllabus/")
            // Creates and binds position 0 directly with no list attached, then returns the
            // holder's llFiles view.
            return adapter.onCreateViewHolder(main.findViewById(R.id.fl_container), 0).also { adapter.onBindViewHolder(it, 0) }.llFiles
        }
        // A null attachment is turned away without a download.
        link("{\"id\":\"1\",\"attachment\":null}").performClick()
        assertEquals("Document not available", ShadowToast.getTextOfLatestToast())

        // With this on, Robolectric throws ActivityNotFoundException for an intent that no
        // activity resolves, so the adapter's no-viewer branch runs.
        shadowOf(app).checkActivities(true)
        link("{\"id\":\"1\",\"attachment\":\"1_plant_parts.txt\"}").performClick()
        toast("No app found to open this file")
        assertEquals(View.GONE, progress.visibility)
        // Even without a viewer, the downloaded bytes are kept in external storage as
        // 1doc_virtual.txt.
        assertEquals(String(portal.store.files.getValue("syllabus/1_plant_parts.txt")),
            File(Environment.getExternalStorageDirectory(), "1doc_virtual.txt").readText())
    }

    /** Keeps each error callback as "request: message". */
    private class Errors : LessonListInteractor.OnLessonDataListener {
        val errors = mutableListOf<String>()
        /**
         * The prefixes tell the four requests apart, so the expected set can be compared in any
         * order.
         */
        override fun onFailure(s: String) { errors.add("topics: $s") }
        override fun chapterDataError(msg: String?) { errors.add("chapters: $msg") }
        override fun classlistError(msg: String) { errors.add("lessons: $msg") }
        override fun submitError(s: String) { errors.add("submit: $s") }
        override fun onSuccess(topics: List<SubjectData>?) {}
        override fun chapterData(data: List<Chapter>?) {}
        override fun classlist(lessons: List<LessonDetailsPojo>?) {}
        override fun submitSuccess() {}
    }

    /** Answers every request with [status] and [json]: an HTTP error until told otherwise. */
    private class Answer : fi.iki.elonen.NanoHTTPD("127.0.0.1", 0) {
        /**
         * Volatile, because the test thread changes these while the server's threads read them.
         */
        @Volatile var status: Response.Status = Response.Status.INTERNAL_ERROR
        @Volatile var json = ""
        override fun serve(s: IHTTPSession): Response {
            // Reads the request body, including the submit's multipart parts, before the fixed
            // answer is sent.
            s.parseBody(HashMap())
            return newFixedLengthResponse(status, "application/json", json)
        }
    }

    /** Leaving the subject list, the schedule or a lesson's content before the portal answers, or before the request
     *  fails, and leaving the content while the chosen topic loads: the app keeps running. */
    @Test
    fun screensLeftBeforeTheReply() {
        // Each screen is left once against the live portal and once against a closed port, which
        // covers both a late reply and a failed request.
        for (url in listOf(portal.baseUrl, closedPort())) {
            leaveBeforeTheReply(TeacherClassSubjectlistFragment(), url)
            leaveBeforeTheReply(WorkScheduleFragment(), url)
            leaveBeforeTheReply(ViewContentsFragment.newInstance("1", "09:00", "09:45", "Monday"), url)
        }
        // A topic row is tapped, and the screen is then left while that topic's content loads.
        leaveBeforeTheReply(ViewContentsFragment.newInstance("1", "09:00", "09:45", "Monday")) { main ->
            waitFor("topics") { main.supportFragmentManager.fragments.any { it is SubjectDialog && it.view != null } }
            val topics = main.supportFragmentManager.fragments.last { it is SubjectDialog }.requireView().findViewById<RecyclerView>(R.id.rvList)
            row(topics, 1).findViewById<TextView>(R.id.txtName).performClick()
        }
    }
}
