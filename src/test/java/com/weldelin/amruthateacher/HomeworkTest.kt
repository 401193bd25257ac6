/*
 * Drives the teacher app's homework screens end to end under Robolectric against the in-test
 * portal from AppTest. It covers adding homework with and without a document, listing homework and
 * student submissions, paging uploads and homework rows, and downloading files to external storage
 * before a viewer opens them. Most tests start from subjects(), which opens dashboard tile 4 and
 * waits for the subject rows, then follow taps from screen to screen while checking toasts, shown
 * texts and the rows the portal stores. The helpers pickDate, attach and opened work the date
 * dialog, answer the document picker, and read back the file a download opened. Tests that need
 * the portal unreachable switch ApiClient.BASE_URL to closedPort() and back.
 */
package com.weldelin.amruthateacher

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.study.firebasecrash.Retrofit.ApiClient
import com.study.projecthappiness.ListdestitutesPagination.HomeWorkListViewModel
import com.study.projecthappiness.ListdestitutesPagination.HomeworkListAdapter
import com.study.projecthappiness.Pagination.State
import com.torviro.HomeWorkViewHolder
import com.weldelin.amruthateacher.Activity.MainActivity
import com.weldelin.amruthateacher.Frigments.HomeWorkFragment
import com.weldelin.amruthateacher.Frigments.TeacherClassSubjectlistHomeworkFragment
import com.weldelin.amruthateacher.Frigments.ViewHomeworkFragment
import com.weldelin.amruthateacher.Frigments.ViewHomeworkUploadedContentsFragment
import com.weldelin.amruthateacher.ViewUploadedDocuments.ViewUploadedDocFragment
import droidninja.filepicker.FilePickerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

class HomeworkTest : AppTest() {
    /**
     * JUnit makes a new instance for each test, so this is the day that test started; expected
     * dates and the form's earliest selectable day are compared against it.
     */
    private val today = LocalDate.now()

    /** Tile 4, Science 5A's Add: date (not before today) and description checked, a document picked, the form stored;
     *  then one without a document. */
    @Test
    fun addHomeworkUploadsFormAndDocument() {
        val main = subjects()
        val list = main.findViewById<RecyclerView>(R.id.rvClassSubject)
        assertEquals(listOf("Class 5 A", "Science", "Add", "View"), texts(row(list, 0)))
        row(list, 0).findViewById<View>(R.id.tvAdd).performClick()
        val form = screen<HomeWorkFragment>(main).requireView()
        val date = form.findViewById<TextView>(R.id.txtSubDate)

        // Submitting the empty form must stop at the first check, the missing date, before
        // anything reaches the portal.
        form.findViewById<View>(R.id.btnSubmit).performClick()
        assertEquals("Select Submission Date", ShadowToast.getTextOfLatestToast())
        val due = today.plusDays(3)
        // pickDate returns the picker's minimum date, so this checks that past days are blocked
        // while today stays allowed.
        assertEquals("first day offered", today, pickDate(form, due))
        // The day is unpadded and the month is padded to two digits: day 5 of month 3 in year Y
        // shows as 5/03/Y.
        assertEquals(due.run { "$dayOfMonth/%02d/$year".format(monthValue) }, date.text.toString())
        form.findViewById<View>(R.id.btnSubmit).performClick()
        assertEquals("Pelese enter description", ShadowToast.getTextOfLatestToast())
        form.findViewById<EditText>(R.id.edtDescription).setText("Collect three leaves")
        val doc = attach(main, form, "leaves.txt", "Leaf sheet")
        // The document field shows the full path from the picker result, not just the file name.
        assertEquals(doc.path, form.findViewById<TextView>(R.id.txtDoc).text.toString())
        form.findViewById<View>(R.id.btnSubmit).performClick()

        // The app returns to the subject list only after the upload succeeds, so waiting for that
        // screen also waits for the request.
        waitFor("back to the subjects") { current(main) is TeacherClassSubjectlistHomeworkFragment }
        assertEquals("Successfully uploaded", ShadowToast.getTextOfLatestToast())
        // The newest stored row is this homework; id and document are left out of the comparison
        // because the portal assigns them.
        val stored = portal.store.rows("homework").last()
        assertEquals(
            mapOf("class_id" to "1", "section_id" to "1", "subject_group_subject_id" to "1", "staff_id" to "1",
                "description" to "Collect three leaves", "submit_date" to due.toString(), "homework_date" to today.toString()),
            stored.filterKeys { it != "id" && it != "document" })
        // The document column holds the name the portal gave the file, whose bytes sit under the
        // homework/ prefix; matching the text shows the attached content arrived.
        assertEquals("Leaf sheet", String(portal.store.files.getValue("homework/" + stored["document"])))

        // Without a document the form carries no file part: stored with document "" and no file.
        val files = portal.store.files.size
        // Looked up again because returning to the subject list may build a new view.
        val subjects = main.findViewById<RecyclerView>(R.id.rvClassSubject)
        waitFor("subjects again") { (subjects.adapter?.itemCount ?: 0) > 0 }
        row(subjects, 0).findViewById<View>(R.id.tvAdd).performClick()
        val bare = screen<HomeWorkFragment>(main).requireView()
        pickDate(bare, due)
        bare.findViewById<EditText>(R.id.edtDescription).setText("Bring a ruler")
        bare.findViewById<View>(R.id.btnSubmit).performClick()
        // Waits on the description because the toast and the screen it returns to are the same as
        // in the first add.
        waitFor("stored without a document") { portal.store.rows("homework").last()["description"] == "Bring a ruler" }
        assertEquals("", portal.store.rows("homework").last()["document"])
        assertEquals(files, portal.store.files.size)
    }

    /** After an add, Science 5A's View lists the new homework first; its download opens a viewer; homework 1's submissions download too. */
    @Test
    fun viewHomeworkDownloadsAndListsSubmissions() {
        val main = subjects()
        val list = main.findViewById<RecyclerView>(R.id.rvClassSubject)
        row(list, 0).findViewById<View>(R.id.tvAdd).performClick()
        val form = screen<HomeWorkFragment>(main).requireView()
        pickDate(form, today.plusDays(1))
        form.findViewById<EditText>(R.id.edtDescription).setText("Collect three leaves")
        attach(main, form, "leaves.txt", "Leaf sheet")
        form.findViewById<View>(R.id.btnSubmit).performClick()
        waitFor("back to the subjects") { current(main) is TeacherClassSubjectlistHomeworkFragment }
        val subjects = main.findViewById<RecyclerView>(R.id.rvClassSubject)
        waitFor("subjects again") { (subjects.adapter?.itemCount ?: 0) > 0 }

        row(subjects, 0).findViewById<View>(R.id.tvView).performClick()
        val rv = screen<ViewHomeworkFragment>(main).requireView().findViewById<RecyclerView>(R.id.rvpendingdestitutes)
        waitFor("homework list") { rv.adapter != null }
        // Two rows: the homework just added and the one the portal already held.
        assertEquals(2, rv.adapter!!.itemCount)
        // Newest first; the first cell is the homework date, which is today for the new entry.
        assertEquals(listOf(today.toString(), "Science", "Collect three leaves", "Download", "Uploaded contents"), shown(row(rv, 0)))
        assertEquals(listOf("2026-11-23", "Science", "Draw and label the parts of a plant", "Download", "Uploaded contents"), shown(row(rv, 1)))
        row(rv, 0).findViewById<View>(R.id.llDownload).performClick()
        // The saved file is named from the description plus the attached file's extension, so
        // "Collect three leaves" with leaves.txt becomes "Collect three leaves.txt".
        assertEquals("Leaf sheet", opened(main, "Collect three leaves.txt"))

        // Opens the submissions of the homework that was already there, since the new one has none
        // yet.
        row(rv, 1).findViewById<View>(R.id.tvUploadedcontents).performClick()
        val subs = screen<ViewHomeworkUploadedContentsFragment>(main).requireView().findViewById<RecyclerView>(R.id.rvpendingdestitutes)
        waitFor("submissions") { subs.adapter != null }
        assertEquals(2, subs.adapter!!.itemCount)
        assertEquals(listOf("2026-11-25", "Aarav Patel", "Labelled diagram attached", "Download"), shown(row(subs, 0)))
        assertEquals(listOf("2026-11-26", "Diya Menon", "Please check my drawing", "Download"), shown(row(subs, 1)))
        row(subs, 1).findViewById<View>(R.id.llDownload).performClick()
        // A submission's file is named after its message, with the extension of the stored
        // document.
        assertEquals("Diya Menon: plant drawing with labels.\n", opened(main, "Please check my drawing.txt"))
    }

    /** A homework row's docs link opens ViewUploadedDocFragment(1): paged uploads (10 a page) with their download. */
    @Test
    fun uploadsOfAHomeworkArePagedAndDownload() {
        // Adds ten uploads to homework 1 for student 3; with the two already there this makes 12,
        // so the first page holds 10 and the second holds 2.
        for (n in 3..12) portal.store.insert("uploads", mapOf("homework_id" to "1", "student_id" to "3", "title" to "Try $n",
            "message" to "Attempt $n", "docs" to "2_diya_plant.txt", "created_at" to "2026-11-27"))
        storeUser()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Fetches homework 1 straight from the API so the holder is bound with real data; single
        // fails if that id is missing or repeated.
        val homework = ApiClient.getClient.viewHomework("1", "10", "1").execute().body()!!.data!!.single { it.id == "1" }
        // The holder is created inside this activity's container, which gives its docs link an
        // activity to open the fragment in.
        val link = HomeWorkViewHolder.create(main.findViewById(R.id.fl_container)).apply { bind(homework) }.itemView
        link.findViewById<View>(R.id.llDocs).performClick()

        val rv = screen<ViewUploadedDocFragment>(main).requireView().findViewById<RecyclerView>(R.id.rvpendingdestitutes)
        waitFor("first page") { (rv.adapter?.itemCount ?: 0) >= 10 }
        assertEquals(listOf("Aarav Patel", "Class 5 A", "Plant diagram", "Class 5", "Labelled diagram attached", "2026-11-25", "Download"), shown(row(rv, 0)))
        // Bringing up row 9, the last of the first page, is what makes the list ask for the next
        // page.
        row(rv, 9)
        waitFor("second page") { rv.adapter!!.itemCount == 12 }
        assertEquals(listOf("Kabir Singh", "Class 5 A", "Try 12", "Class 5", "Attempt 12", "2026-11-27", "Download"), shown(row(rv, 11)))
        // Row 1 is still one of the original uploads, so its download is named after its message.
        row(rv, 1).findViewById<View>(R.id.llDownload).performClick()
        assertEquals("Diya Menon: plant drawing with labels.\n", opened(main, "Please check my drawing.txt"))
    }

    /** A row's docs link opens the uploads in its own activity, also after another activity made rows and closed. */
    @Test
    fun docsLinkOpensInTheRowsOwnActivity() {
        storeUser()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val homework = ApiClient.getClient.viewHomework("1", "10", "1").execute().body()!!.data!!.single { it.id == "1" }
        val link = HomeWorkViewHolder.create(main.findViewById(R.id.fl_container)).apply { bind(homework) }.itemView
        // A second activity binds a holder for the same homework and is then destroyed; the first
        // link must still open in main, not in the activity that bound last.
        val other = Robolectric.buildActivity(MainActivity::class.java).setup()
        HomeWorkViewHolder.create(other.get().findViewById(R.id.fl_container)).bind(homework)
        other.pause().stop().destroy()
        link.findViewById<View>(R.id.llDocs).performClick()
        screen<ViewUploadedDocFragment>(main)
    }

    /** MainActivity's dashboard after tapping tile 4, with the teacher's subjects listed. */
    private fun subjects(): MainActivity {
        storeUser()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tiles = main.findViewById<RecyclerView>(R.id.rvHome)
        waitFor("dashboard") { tiles.adapter != null }
        // Tile 4 is the homework tile; its image view takes the tap.
        row(tiles, 4).findViewById<View>(R.id.ivImage).performClick()
        // Waits for the subject list to have rows rather than just for the fragment, because the
        // rows come from the portal.
        waitFor("subjects") { (screen<TeacherClassSubjectlistHomeworkFragment>(main).view?.findViewById<RecyclerView>(R.id.rvClassSubject)?.adapter?.itemCount ?: 0) > 0 }
        return main
    }

    /** Opens the form's date picker, sets [day] and taps OK; returns the earliest day the picker offered. */
    private fun pickDate(form: View, day: LocalDate): LocalDate {
        form.findViewById<View>(R.id.txtSubDate).performClick()
        // minDate is in epoch milliseconds; it is turned into a local date in the device's zone so
        // it compares with LocalDate.now().
        val minDate = pickDate(day).datePicker.minDate
        return Instant.ofEpochMilli(minDate).atZone(ZoneId.systemDefault()).toLocalDate()
    }

    /** Taps the document field and hands back, as the picker would, a file written under external storage. */
    private fun attach(main: MainActivity, form: View, name: String, content: String): File {
        // Written under external storage because the form reads the picked file from this path
        // when it submits.
        val file = File(Environment.getExternalStorageDirectory(), name).apply { writeText(content) }
        form.findViewById<View>(R.id.txtDoc).performClick()
        val picker = shadowOf(main).nextStartedActivityForResult
        assertEquals(FilePickerActivity::class.java.name, picker.intent.component!!.className)
        // Masked to the low 16 bits, so only the request code the form used is compared, whatever
        // is in the bits above.
        assertEquals(234, picker.requestCode and 0xffff)
        // Replies the way the picker does, with a list of chosen paths under SELECTED_DOCS.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putStringArrayListExtra("SELECTED_DOCS", arrayListOf(file.path)))
        return file
    }

    /** Waits for "file downloaded", checks the viewer intent names [name] under external storage, and returns the file's text. */
    private fun opened(main: MainActivity, name: String): String {
        var viewer: Intent? = null
        // Pulls started activities until one is a view intent, skipping any other activity the
        // download started.
        waitFor("viewer") { viewer = shadowOf(main).nextStartedActivity; viewer?.action == Intent.ACTION_VIEW }
        assertTrue(ShadowToast.showedToast("file downloaded"))
        assertEquals(Intent.ACTION_VIEW, viewer!!.action)
        val file = File(viewer!!.data!!.path!!)
        // Compares canonical paths so that two spellings of the same location still match.
        assertEquals(File(Environment.getExternalStorageDirectory(), name).canonicalPath, file.canonicalPath)
        return file.readText()
    }

    /**
     * Drops empty texts, so expected lists hold only text a row actually shows.
     */
    private fun shown(row: View) = texts(row).filter { it.isNotEmpty() }

    /** A homework or submission without a document (null) shows no download; a file no installed app views is saved
     *  and says so; a submission whose name cannot be written says so; the spinner stops each time. */
    @Test
    fun homeworkDownloadsWithoutDocumentViewerOrFile() {
        // This upload's message contains a slash, which cannot be written as a file name, so its
        // download fails.
        portal.store.insert("uploads", mapOf("homework_id" to "1", "student_id" to "3", "title" to "Leaves",
            "message" to "Leaves 1/2", "docs" to "2_diya_plant.txt", "created_at" to "2026-11-27"))
        // This upload has no docs entry, so its row offers no download.
        portal.store.insert("uploads", mapOf("homework_id" to "1", "student_id" to "4", "title" to "None",
            "message" to "Forgot the file", "created_at" to "2026-11-28"))
        val main = subjects()
        row(main.findViewById(R.id.rvClassSubject), 0).findViewById<View>(R.id.tvView).performClick()
        val rv = screen<ViewHomeworkFragment>(main).requireView().findViewById<RecyclerView>(R.id.rvpendingdestitutes)
        waitFor("homework list") { rv.adapter != null }
        // An adapter built by hand for one homework whose document is never set and so stays null.
        val none = com.app.khmhsschild.Adapter.ViewHomeworkAdapter(listOf(com.weldelin.amruthateacher.Pojo.HomeworkViewList()
            .apply { description = "Read page 4" }), main, main.supportFragmentManager, portal.baseUrl + "uploads/homework/")
        assertEquals(View.GONE, none.onCreateViewHolder(rv, 0).also { none.onBindViewHolder(it, 0) }.llDownload.visibility)

        // From here on, starting an activity that no installed app handles throws
        // ActivityNotFoundException, as on a device without a viewer.
        shadowOf(app).checkActivities(true)
        val plant = row(rv, 0)
        assertEquals("Draw and label the parts of a plant", plant.findViewById<TextView>(R.id.tvDesc).text.toString())
        plant.findViewById<View>(R.id.llDownload).performClick()
        waitFor("no viewer") { ShadowToast.getTextOfLatestToast() == "No app found to open this file" }
        assertEquals(View.GONE, plant.findViewById<View>(R.id.progress).visibility)
        // The file is still on disk even though nothing could open it.
        assertEquals("Worksheet: draw a plant and label root, stem, leaf, flower.\n",
            File(Environment.getExternalStorageDirectory(), "Draw and label the parts of a plant.txt").readText())

        plant.findViewById<View>(R.id.tvUploadedcontents).performClick()
        val subs = screen<ViewHomeworkUploadedContentsFragment>(main).requireView().findViewById<RecyclerView>(R.id.rvpendingdestitutes)
        // Four submissions: the two already in the portal and the two inserted above.
        waitFor("submissions") { subs.adapter?.itemCount == 4 }
        assertEquals(listOf("2026-11-28", "Isha Reddy", "Forgot the file"), shown(row(subs, 3)))
        // Position 1 saves but finds no viewer; position 2 is the upload whose message has a
        // slash. Toasts are reset each round so the previous toast cannot satisfy the wait.
        for ((position, toast) in listOf(1 to "No app found to open this file", 2 to "Download failed")) {
            ShadowToast.reset()
            row(subs, position).findViewById<View>(R.id.llDownload).performClick()
            waitFor(toast) { ShadowToast.getTextOfLatestToast() == toast }
            assertEquals(View.GONE, row(subs, position).findViewById<View>(R.id.progress).visibility)
        }
    }

    /** Homework rows paged by HomeWorkListViewModel (10 a page), shown as the paged screens show them: a failed first
     *  page gives the error state, whose retry loads it; a failed next page gives the error row, whose tap loads it. */
    @Test
    fun homeworkPagesRecoverAfterAFailedLoad() {
        // Ten more homework rows; with the two the portal already holds, this makes 12, so pages
        // of 10 give 10 and then 2.
        for (n in 4..13) portal.store.insert("homework", mapOf("class_id" to "1", "section_id" to "1", "subject_group_subject_id" to "1",
            "staff_id" to "1", "homework_date" to "2026-11-27", "submit_date" to "2026-11-30", "description" to "Task $n", "document" to ""))
        storeUser()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Set before the model is created, so the very first page request goes to a closed port
        // and fails.
        ApiClient.BASE_URL = closedPort()
        val model = HomeWorkListViewModel("1")
        val adapter = HomeworkListAdapter { model.retry() }
        val list = RecyclerView(main).apply { layoutManager = LinearLayoutManager(main); this.adapter = adapter }
        val state = model.getState()
        model.newsList.observe(main) { adapter.submitList(it) }
        // State reaches the adapter only once rows exist, so a failed first page gives no footer
        // row, only the error state.
        state.observe(main) { if (!model.listIsEmpty()) adapter.setState(it) }
        waitFor("first page failed") { state.value == State.ERROR }

        ApiClient.BASE_URL = portal.baseUrl
        model.retry()
        waitFor("first page") { adapter.itemCount == 10 }

        // Closed again before the list is attached, so the next page request fails.
        ApiClient.BASE_URL = closedPort()
        // Attaching the list to the activity's layout lets it lay out rows, so row 9 can be
        // reached.
        main.findViewById<ViewGroup>(R.id.fl_container).addView(list)
        row(list, 9)
        waitFor("next page failed") { state.value == State.ERROR }
        // Row 10 exists only because the error state added a footer after the ten items.
        val footer = row(list, 10) as TextView
        assertEquals("Error, tap to retry", footer.text.toString())
        ApiClient.BASE_URL = portal.baseUrl
        footer.performClick()
        // Twelve means the footer is gone; while it was still there, ten items plus two more would
        // count 13.
        waitFor("second page") { adapter.itemCount == 12 }
        // Index 3 of the shown texts is the description; the last row is the homework the portal
        // held before the inserts.
        assertEquals("Draw and label the parts of a plant", shown(row(list, 11))[3])
    }

    /** An upload's download: the viewer is told the file's type though the remark has spaces; a remark that cannot name a
     *  file ends in "Download failed" with the spinner gone; with no viewer app installed the app says so and stays. */
    @Test
    fun uploadDownloadsGiveTheTypeAndReportFailures() {
        portal.store.insert("uploads", mapOf("homework_id" to "1", "student_id" to "3", "title" to "Second part",
            "message" to "Page 1/2", "docs" to "2_diya_plant.txt", "created_at" to "2026-11-27"))
        val main = openScreen(ViewUploadedDocFragment.newInstance("1")).get()
        val rv = main.findViewById<RecyclerView>(R.id.rvpendingdestitutes)
        // Three rows: the two existing uploads plus the one inserted above, whose message contains
        // a slash.
        waitFor("uploads") { rv.adapter?.itemCount == 3 }

        row(rv, 1).findViewById<View>(R.id.llDownload).performClick()
        var viewer: Intent? = null
        waitFor("viewer") { viewer = shadowOf(main).nextStartedActivity; viewer?.action == Intent.ACTION_VIEW }
        // The type follows the file's extension even though the message-based file name contains
        // spaces.
        assertEquals("text/plain", viewer!!.type)

        row(rv, 2).findViewById<View>(R.id.llDownload).performClick()
        waitFor("failure shown") { ShadowToast.getTextOfLatestToast() == "Download failed" }
        assertEquals(View.GONE, row(rv, 2).findViewById<ProgressBar>(R.id.progress).visibility)

        shadowOf(app).checkActivities(true)
        row(rv, 1).findViewById<View>(R.id.llDownload).performClick()
        waitFor("no viewer") { ShadowToast.getTextOfLatestToast() == "No app found to open this file" }
        // The missing viewer is reported by a toast, and the uploads screen stays in place.
        assertTrue(current(main) is ViewUploadedDocFragment)
    }

    /** Leaving the homework subject list before the portal answers, or before the request fails: the app keeps running. */
    @Test
    fun subjectListLeftBeforeTheReply() {
        // Runs once with a reachable portal, where the reply arrives late, and once with a closed
        // port, where the failure arrives late.
        for (url in listOf(portal.baseUrl, closedPort())) leaveBeforeTheReply(TeacherClassSubjectlistHomeworkFragment(), url)
    }
}
