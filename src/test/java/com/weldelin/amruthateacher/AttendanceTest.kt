/*
 * Drives the teacher app's attendance screens under Robolectric against AppTest's portal. It taps
 * views and dialog rows as a user would, then checks toasts, list rows and the attendance the
 * portal stores. The selection and report screens feed class, section and date pickers into
 * AttendanceFragment or AttendanceReportFragment. pick and mark wait for each dialog fragment to
 * resume and then to close before the next tap, so the steps run strictly in order. Recorder is a
 * local HTTP server that some tests point ApiClient.BASE_URL at, to read the exact form fields the
 * app posts.
 */
package com.weldelin.amruthateacher

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.study.firebasecrash.Retrofit.ApiClient
import com.weldelin.amruthateacher.Activity.MainActivity
import com.weldelin.amruthateacher.Dialog.ClassDialog
import com.weldelin.amruthateacher.Dialog.SectionDialog
import com.weldelin.amruthateacher.Dialog.StatusDialog
import com.weldelin.amruthateacher.Dialog.StudentDialog
import com.weldelin.amruthateacher.Frigments.AttendanceFragment
import com.weldelin.amruthateacher.Frigments.AttendanceReportFragment
import com.weldelin.amruthateacher.Frigments.DashBoardFragment
import com.weldelin.amruthateacher.Frigments.SelectionFragment
import com.weldelin.amruthateacher.Pojo.AttendanceList
import com.weldelin.amruthateacher.Pojo.AttendancePojo
import fi.iki.elonen.NanoHTTPD
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

class AttendanceTest : AppTest() {
    /**
     * Attendance is stored under the device's current date, not the date picked on the selection
     * screen, so lookups through stored use this value.
     */
    private val today = LocalDate.now()

    /** Tile 2, "add": class/section checks; pick students' statuses; submit; the portal stores today's list.
     *  Class 5 A gets six more students, so its list is longer than the default screen. */
    @Test
    fun takeAttendanceFromTheDashboardTile() {
        // Adds six students to class 1, section 1, with roll numbers 5 to 10; for example, n = 5
        // gives mobile 9000000015. With the four students already in that class the list holds
        // ten, and the stored rows below show the portal gave the new ones ids 10 to 15.
        for (n in 5..10) portal.store.insert("students", mapOf("firstname" to "Pupil", "lastname" to "$n", "class_id" to "1",
            "section_id" to "1", "roll_no" to "$n", "mobileno" to "90000000${n + 10}"))
        // The teacher is stored before the activity is built, so MainActivity opens signed in and
        // shows the dashboard.
        storeUser()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tile2(main).findViewById<TextView>(R.id.txtAdd).performClick()
        val screen = screen<SelectionFragment>(main).requireView()
        // Submit with nothing chosen reports the section first. The next tap shows that the
        // section picker refuses to open until a class is chosen.
        screen.findViewById<TextView>(R.id.btnSubmit).performClick()
        assertEquals("Select Section", ShadowToast.getTextOfLatestToast())
        screen.findViewById<View>(R.id.llSection).performClick()
        assertEquals("Select Class", ShadowToast.getTextOfLatestToast())
        screen.findViewById<View>(R.id.llSelectClass).performClick()
        // Position 0 in the class picker and in the section picker gives Class 5 and section A, as
        // the texts asserted below show.
        pick(main, ClassDialog::class.java, 0)
        screen.findViewById<View>(R.id.llSection).performClick()
        pick(main, SectionDialog::class.java, 0)
        screen.findViewById<View>(R.id.llCalendar).performClick()
        pickDate(LocalDate.of(2026, 12, 5))
        // The selection screen shows the date as d/M/yyyy, with neither day nor month padded.
        assertEquals(listOf("Class 5", "A", "5/12/2026"), listOf(R.id.txtClass, R.id.txtSection, R.id.txtSelectDate).map { screen.findViewById<TextView>(it).text.toString() })
        screen.findViewById<TextView>(R.id.btnSubmit).performClick()

        val att = screen<AttendanceFragment>(main).requireView()
        val rv = att.findViewById<RecyclerView>(R.id.rvList)
        // Each row shows roll, full name, mobile and status, and every student starts as Present.
        assertEquals(listOf("1", "Aarav Patel", "9000000001", "Present"), texts(laidOut(rv, 0)))
        // Four existing students plus the six added above.
        assertEquals(10, rv.adapter!!.itemCount)
        // Roll 3 is dialog position 2. The choice shows in the two header fields and updates that
        // student's row at adapter position 2.
        mark(main, att, 3, "Absent")
        assertEquals(listOf("Kabir Singh", "Absent"), listOf(R.id.txtStudent, R.id.txtStatus).map { att.findViewById<TextView>(it).text.toString() })
        assertEquals(listOf("3", "Kabir Singh", "9000000003", "Absent"), texts(laidOut(rv, 2)))
        // Roll 10 is the last added student, portal id 15.
        mark(main, att, 10, "Late")
        att.findViewById<TextView>(R.id.btnLogin).performClick()

        waitFor("dashboard") { current(main) is DashBoardFragment }
        assertEquals("Attendance saved successfully", ShadowToast.getTextOfLatestToast())
        // Expected code per student id: Absent is 4, Late 3 and Present 1. All ten students are
        // stored, not only the two that changed, and they are keyed on today rather than on the
        // picked date.
        assertEquals(mapOf("3" to "4", "15" to "3") + listOf(1, 2, 4, 10, 11, 12, 13, 14).associate { "$it" to "1" }, stored(today.toString()))
    }

    /** After a submission (Diya absent), tile 2, "view": the checks as toasts, then today's report. */
    @Test
    fun attendanceReportShowsWhatWasTaken() {
        // Opens directly on the selection screen, submits class 5 A with only the second student
        // marked Absent, then waits for the dashboard.
        val main = openScreen(SelectionFragment()).get()
        val att = class5A(main)
        mark(main, att, 2, "Absent")
        assertEquals(listOf("2", "Diya Menon", "9000000002", "Absent"), texts(laidOut(att.findViewById(R.id.rvList), 1)))
        att.findViewById<TextView>(R.id.btnLogin).performClick()
        waitFor("dashboard") { current(main) is DashBoardFragment }

        tile2(main).findViewById<TextView>(R.id.txtView).performClick()
        val report = screen<AttendanceReportFragment>(main).requireView()
        val submit = report.findViewById<TextView>(R.id.txtSubmit)
        // The report checks class, then section, then date. Tapping the section before a class
        // shows the same class toast.
        submit.performClick()
        assertEquals("Select Class", ShadowToast.getTextOfLatestToast())
        report.findViewById<TextView>(R.id.txtSection).performClick()
        assertEquals("Select Class", ShadowToast.getTextOfLatestToast())
        report.findViewById<TextView>(R.id.txtClass).performClick()
        pick(main, ClassDialog::class.java, 0)
        submit.performClick()
        assertEquals("Select Section", ShadowToast.getTextOfLatestToast())
        report.findViewById<TextView>(R.id.txtSection).performClick()
        pick(main, SectionDialog::class.java, 0)
        submit.performClick()
        assertEquals("Select Date", ShadowToast.getTextOfLatestToast())
        report.findViewById<TextView>(R.id.txtDate).performClick()
        pickDate(today)
        // The report shows the date as d/MM/yyyy, with the day unpadded and the month always two
        // digits.
        assertEquals("${today.dayOfMonth}/${"%02d".format(today.monthValue)}/${today.year}", report.findViewById<TextView>(R.id.txtDate).text.toString())
        submit.performClick()

        val rv = report.findViewById<RecyclerView>(R.id.rvList)
        // The adapter is set only once the report arrives, so waiting for it waits for the
        // portal's answer.
        waitFor("report") { rv.adapter != null }
        // Report rows hold roll, first name and status; only the student marked Absent differs
        // from Present.
        assertEquals(listOf(listOf("1", "Aarav", "Present"), listOf("2", "Diya", "Absent"), listOf("3", "Kabir", "Present"), listOf("4", "Isha", "Present")),
            (0 until rv.adapter!!.itemCount).map { texts(row(rv, it)) })
        // In the report, Absent text is drawn in #E6011E and Present text in #39BE02.
        assertEquals(Color.parseColor("#E6011E"), row(rv, 1).findViewById<TextView>(R.id.txtStatus).currentTextColor)
        assertEquals(Color.parseColor("#39BE02"), row(rv, 0).findViewById<TextView>(R.id.txtStatus).currentTextColor)
    }

    /** StudentAdapter's labels and colours per code, its reset icon; AttendanceFragment's "attandance", "absent" and att_id strings. */
    @Test
    fun statusCodesAndSubmissionStrings() {
        // The recorder stands in place of the portal for this test, so the posted form can be read
        // field by field.
        val recorder = Recorder().apply { start() }
        ApiClient.BASE_URL = "http://127.0.0.1:${recorder.listeningPort}/"
        // Six rows with codes 1, 3, 4, 6, 4 and 5, giving att_id 7 to 12, studentId 11 to 16 and
        // mobileno 9011 to 9016. Code 5 is not one of the four statuses.
        val rows = listOf("1", "3", "4", "6", "4", "5").mapIndexed { i, type ->
            AttendanceList().apply {
                att_id = "${i + 7}"; attendence_type = type; class_id = "1"; section_id = "2"; mobileno = "90${i + 11}"
                studentId = "${i + 11}"; studentName = "S${i + 11}"; attendance_status = "Holiday"
            }
        }
        // newInstance takes a ready AttendancePojo, so the list is built without asking the portal
        // for it.
        val main = openScreen(AttendanceFragment.newInstance(AttendancePojo().apply { status = true; service = rows })).get()
        val att = screen<AttendanceFragment>(main).requireView()
        val rv = att.findViewById<RecyclerView>(R.id.rvList)
        val status = { i: Int -> laidOut(rv, i).findViewById<TextView>(R.id.txtStatus) }
        // Code 1 shows Present, 3 Late, 4 Absent and 6 Half Day. The code-5 row shows its
        // attendance_status instead.
        assertEquals(listOf("Present", "Late", "Absent", "Half Day", "Absent", "Holiday"), (0..5).map { status(it).text.toString() })
        // Colours are checked only for the four known codes.
        assertEquals(listOf("#39BE02", "#DF0756F7", "#DFFC0404", "#000000").map(Color::parseColor), (0..3).map { status(it).currentTextColor })

        att.findViewById<TextView>(R.id.btnLogin).performClick()
        waitFor("first submission") { recorder.sent.size == 1 }
        // Every field lists the rows in reverse order. attandance joins studentId~code with ^ and
        // leaves out the code-5 row, id 16. absent joins studentId~mobileno with commas for code-4
        // rows only, so row i = 4 gives 15~9015. att_id lists every row, 12 down to 7.
        assertEquals(mapOf("class_id" to "1", "section_id" to "2", "attandance" to "15~4^14~6^13~4^12~3^11~1",
            "absent" to "15~9015,13~9013", "att_id" to "12,11,10,9,8,7"), recorder.sent.removeAt(0).second)

        // The reset icon sets the row object itself back to code 1. It shows Present in #DF0C960C,
        // not the #39BE02 of a row that starts as Present.
        laidOut(rv, 5).findViewById<ImageView>(R.id.ivDelete).performClick()
        assertEquals(listOf("Present", "1"), listOf(status(5).text.toString(), rows[5].attendence_type))
        assertEquals(Color.parseColor("#DF0C960C"), status(5).currentTextColor)
        att.findViewById<TextView>(R.id.btnLogin).performClick()
        // removeAt above emptied the list, so a size of 1 again means the second post has arrived.
        waitFor("second submission") { recorder.sent.size == 1 }
        // Student 16 now has code 1 and comes first; the absent field is unchanged.
        assertEquals("16~1^15~4^14~6^13~4^12~3^11~1", recorder.sent[0].second["attandance"])
        assertEquals("15~9015,13~9013", recorder.sent[0].second["absent"])
        recorder.stop()
    }

    /** Dates: the selection screen shows d/M/yyyy and sends no date; the report shows d/MM/yyyy and sends yyyy-MM-d. */
    @Test
    fun dateFormatsShownAndSent() {
        // The recorder starts now, but BASE_URL points at it only just before each submit, so the
        // pickers still load from the portal.
        val recorder = Recorder().apply { start() }
        val main = openScreen(SelectionFragment()).get()
        val selection = screen<SelectionFragment>(main).requireView()
        selection.findViewById<View>(R.id.llSelectClass).performClick()
        pick(main, ClassDialog::class.java, 1)
        selection.findViewById<View>(R.id.llSection).performClick()
        pick(main, SectionDialog::class.java, 0)
        selection.findViewById<View>(R.id.llCalendar).performClick()
        pickDate(LocalDate.of(2026, 3, 5))
        assertEquals("5/3/2026", selection.findViewById<TextView>(R.id.txtSelectDate).text.toString())
        // Only the attendance request that Submit sends reaches the recorder.
        ApiClient.BASE_URL = "http://127.0.0.1:${recorder.listeningPort}/"
        selection.findViewById<View>(R.id.btnSubmit).performClick()
        waitFor("attendance request") { recorder.sent.isNotEmpty() }
        // getAttandence receives class and section ids and no date. Class position 1 is id 2, and
        // section position 0 is id 1.
        assertEquals("getAttandence" to mapOf("class_id" to "2", "section_id" to "1"), recorder.sent.removeAt(0))

        // Back to the portal so the report screen's pickers can load.
        ApiClient.BASE_URL = portal.baseUrl
        val report = AttendanceReportFragment()
        main.supportFragmentManager.beginTransaction().replace(R.id.fl_container, report).commit()
        val fields = screen<AttendanceReportFragment>(main).requireView()
        fields.findViewById<View>(R.id.txtClass).performClick()
        pick(main, ClassDialog::class.java, 1)
        fields.findViewById<View>(R.id.txtSection).performClick()
        pick(main, SectionDialog::class.java, 0)
        // Two picks show the report's display format: the month is always two digits, and a
        // one-digit day is left unpadded.
        listOf(Triple(3, 25, "25/03/2026"), Triple(12, 5, "5/12/2026")).forEach { (month, day, shown) ->
            fields.findViewById<View>(R.id.txtDate).performClick()
            pickDate(LocalDate.of(2026, month, day))
            assertEquals(shown, fields.findViewById<TextView>(R.id.txtDate).text.toString())
        }
        ApiClient.BASE_URL = "http://127.0.0.1:${recorder.listeningPort}/"
        fields.findViewById<View>(R.id.txtSubmit).performClick()
        waitFor("report request") { recorder.sent.isNotEmpty() }
        // Only the last picked date is sent, as yyyy-MM-d with the month padded and the day not.
        assertEquals("getAttandanceReport" to mapOf("class_id" to "2", "section_id" to "1", "date" to "2026-12-5"), recorder.sent[0])
        recorder.stop()
    }

    /** Keeps each form the app posts (endpoint, fields) and answers "no data": shows exactly what the app sends. */
    private class Recorder : NanoHTTPD("127.0.0.1", 0) {
        /**
         * NanoHTTPD adds to this list on its own threads while the test thread reads it, hence the
         * synchronized list. Port 0 lets the system choose a free port, which is read back as
         * listeningPort.
         */
        val sent = java.util.Collections.synchronizedList(ArrayList<Pair<String, Map<String, String>>>())
        override fun serve(s: IHTTPSession): Response {
            // parseBody must run first: it reads a POST's form body into parameters.
            s.parseBody(HashMap())
            // Each entry pairs the endpoint path, with its slashes trimmed, with the first value
            // of every field.
            sent.add(s.uri.trim('/') to s.parameters.mapValues { it.value.first() })
            // Every request gets the same status-false reply. In the test with no known codes, the
            // app answers it with the try-again toast.
            return newFixedLengthResponse(Response.Status.OK, "application/json", "{\"status\":false,\"msg\":\"No data\"}")
        }
    }

    /** Tile 2's icon tapped on the dashboard: the add/view dialog. */
    private fun tile2(main: MainActivity): android.app.AlertDialog {
        // Taps only once the dashboard is resumed. Position 2 is the Attendance tile, and its icon
        // opens an add/view AlertDialog.
        waitFor("dashboard") { (current(main) as? DashBoardFragment)?.isResumed == true }
        row(main.findViewById(R.id.rvHome), 2).findViewById<ImageView>(R.id.ivImage).performClick()
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    /** Row [i] of the student list as the screen itself has laid it out: nothing scrolls or lays out the list. */
    private fun laidOut(rv: RecyclerView, i: Int): View {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers
        // may ask only for rows already on screen. Waiting on isLayoutRequested lets pending
        // adapter changes show first.
        waitFor("laid out") { !rv.isLayoutRequested }
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** Waits for the dialog fragment of [type] and taps its row at [position]. */
    private fun pick(main: MainActivity, type: Class<out DialogFragment>, position: Int) {
        // Waits until the dialog is resumed so its list exists. last takes the newest instance if
        // more than one is in the manager.
        waitFor(type.simpleName) { main.supportFragmentManager.fragments.any { type.isInstance(it) && it.isResumed } }
        val dialog = main.supportFragmentManager.fragments.last { type.isInstance(it) }
        // The row's txtName view takes the click.
        row(dialog.requireView().findViewById(R.id.rvList), position).findViewById<TextView>(R.id.txtName).performClick()
        // Returning only after the dialog leaves the fragment manager keeps the next tap from
        // landing on it.
        waitFor("${type.simpleName} closed") { main.supportFragmentManager.fragments.none { type.isInstance(it) } }
    }

    /** Picks the student at 1-based [roll] in the student dialog, then [status] in the status dialog. */
    private fun mark(main: MainActivity, screen: View, roll: Int, status: String) {
        screen.findViewById<TextView>(R.id.txtStudent).performClick()
        // roll counts from 1, while dialog positions count from 0.
        pick(main, StudentDialog::class.java, roll - 1)
        screen.findViewById<TextView>(R.id.txtStatus).performClick()
        // status must be one of these four; its index in this list is its position in the status
        // dialog.
        pick(main, StatusDialog::class.java, listOf("Present", "Late", "Absent", "Half Day").indexOf(status))
    }


    /** On the selection screen: Class 5, section A, Submit; the attendance list's view. */
    private fun class5A(main: MainActivity): View {
        val selection = screen<SelectionFragment>(main).requireView()
        selection.findViewById<View>(R.id.llSelectClass).performClick()
        pick(main, ClassDialog::class.java, 0)
        selection.findViewById<View>(R.id.llSection).performClick()
        pick(main, SectionDialog::class.java, 0)
        selection.findViewById<TextView>(R.id.btnSubmit).performClick()
        return screen<AttendanceFragment>(main).requireView()
    }

    /** student id -> attendence_type of the portal's attendance rows on [date]. */
    private fun stored(date: String) = portal.store.rows("attendance").filter { it["date"] == date }.associate { it.getValue("student_id") to it.getValue("attendence_type") }

    /** A status picked before any student changes no row; rows showing none of the four statuses still submit. */
    @Test
    fun statusBeforeAStudentAndRowsWithNoKnownStatus() {
        val recorder = Recorder().apply { start() }
        ApiClient.BASE_URL = "http://127.0.0.1:${recorder.listeningPort}/"
        // Both rows carry code 5, which is none of the four statuses, and att_id 0.
        val rows = listOf("11", "12").map { n ->
            AttendanceList().apply {
                att_id = "0"; attendence_type = "5"; class_id = "1"; section_id = "2"; mobileno = "90$n"
                studentId = n; studentName = "S$n"; attendance_status = "Holiday"
            }
        }
        val main = openScreen(AttendanceFragment.newInstance(AttendancePojo().apply { status = true; service = rows })).get()
        val att = screen<AttendanceFragment>(main).requireView()
        // A status is picked with no student chosen: the header stays empty and no row changes.
        att.findViewById<TextView>(R.id.txtStatus).performClick()
        pick(main, StatusDialog::class.java, 2)
        assertEquals("", att.findViewById<TextView>(R.id.txtStatus).text.toString())
        assertEquals(listOf("Holiday", "Holiday"), (0..1).map { laidOut(att.findViewById(R.id.rvList), it).findViewById<TextView>(R.id.txtStatus).text.toString() })

        att.findViewById<TextView>(R.id.btnLogin).performClick()
        // The recorder's status-false reply ends in this toast.
        waitFor("portal's answer") { ShadowToast.getTextOfLatestToast() == "please try again later" }
        // No row holds a known code, so attandance is posted as an empty string, and exactly one
        // request goes out.
        assertEquals("", recorder.sent.single().second["attandance"])
        recorder.stop()
    }

    /** Back pressed while the attendance, the report or the class list is on its way: the app stays on the screen before. */
    @Test
    fun leavingBeforeThePortalAnswers() {
        val main = openScreen(SelectionFragment()).get()
        // Submits class 5 A, then presses back before the portal replies.
        class5A(main).findViewById<TextView>(R.id.btnLogin).performClick()
        main.onBackPressedDispatcher.onBackPressed()
        // The request still completes: all four students of class 5 A are stored under today.
        waitFor("attendance stored") { stored(today.toString()).size == 4 }
        idleFor()
        // The late reply does not move the app off the selection screen.
        assertEquals(SelectionFragment::class.java, current(main)?.javaClass)

        val report = openScreen(AttendanceReportFragment()).get()
        val fields = screen<AttendanceReportFragment>(report).requireView()
        fields.findViewById<View>(R.id.txtClass).performClick()
        pick(report, ClassDialog::class.java, 0)
        fields.findViewById<View>(R.id.txtSection).performClick()
        pick(report, SectionDialog::class.java, 0)
        fields.findViewById<View>(R.id.txtDate).performClick()
        pickDate(LocalDate.of(2026, 11, 23))
        fields.findViewById<View>(R.id.txtSubmit).performClick()
        // Back follows right after the report request.
        report.onBackPressedDispatcher.onBackPressed()
        idleFor()
        assertEquals(DashBoardFragment::class.java, current(report)?.javaClass)

        val again = openScreen(AttendanceReportFragment()).get()
        // Tapping the class starts the class-list request, and back follows before it is answered.
        screen<AttendanceReportFragment>(again).requireView().findViewById<View>(R.id.txtClass).performClick()
        again.onBackPressedDispatcher.onBackPressed()
        idleFor()
        assertEquals(DashBoardFragment::class.java, current(again)?.javaClass)
    }

    /** A new class drops the section picked for the old one; a reply that comes after the user left the app still
     *  opens the list. */
    @Test
    fun newClassNeedsItsOwnSectionAndAReplyAfterLeavingTheAppOpensTheList() {
        val controller = openScreen(SelectionFragment())
        val main = controller.get()
        val selection = screen<SelectionFragment>(main).requireView()
        selection.findViewById<View>(R.id.llSelectClass).performClick()
        pick(main, ClassDialog::class.java, 0)
        selection.findViewById<View>(R.id.llSection).performClick()
        // The section at position 1 is chosen for class 0. Picking class 1 next clears it.
        pick(main, SectionDialog::class.java, 1)
        selection.findViewById<View>(R.id.llSelectClass).performClick()
        pick(main, ClassDialog::class.java, 1)
        // Reset so the toast read next comes from this submit.
        ShadowToast.reset()
        selection.findViewById<View>(R.id.btnSubmit).performClick()
        assertEquals("Select Section", ShadowToast.getTextOfLatestToast())

        selection.findViewById<View>(R.id.llSection).performClick()
        pick(main, SectionDialog::class.java, 0)
        selection.findViewById<View>(R.id.btnSubmit).performClick()
        // Stopping the activity saves fragment state before the reply arrives.
        controller.pause().stop()
        assertEquals(true, main.supportFragmentManager.isStateSaved)
        // The reply still opens the attendance list while the activity is stopped.
        waitFor("reply while away") { current(main) is AttendanceFragment }
        val rv = (current(main) as AttendanceFragment).requireView().findViewById<RecyclerView>(R.id.rvList)
        // The second class's first section has three students.
        assertEquals(3, rv.adapter!!.itemCount)
    }
}
