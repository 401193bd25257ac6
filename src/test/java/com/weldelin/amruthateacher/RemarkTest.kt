/*
 * Drives the two remark screens inside an activity opened by openScreen. RemarkFragment checks
 * class, section, student, date and remark before sending, and RemarkViewFragment lists a chosen
 * class and section's remarks in pages of 10. Each choice comes from a list dialog, which pick()
 * finds and taps by the text a row shows, and dates go through the base pickDate. The tests check
 * the order of the validation toasts, that a new class or section clears the picks beneath it, the
 * stored remark columns, and that pressing back while the class list loads leaves the dashboard in
 * place.
 */
package com.weldelin.amruthateacher

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.weldelin.amruthateacher.Activity.MainActivity
import com.weldelin.amruthateacher.Frigments.DashBoardFragment
import com.weldelin.amruthateacher.Frigments.RemarkFragment
import com.weldelin.amruthateacher.Frigments.RemarkViewFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

class RemarkTest : AppTest() {
    /** Adding a remark checks class, section, student, date, remark in that order, then the portal stores it;
     *  view lists that class's remarks newest first, 10 a page, the new one on top. */
    @Test
    fun remarkIsCheckedStoredAndListed() {
        val add = RemarkFragment()
        val main = openScreen(add).get()
        val screen = add.requireView()
        fun tap(id: Int) = screen.findViewById<View>(id).performClick()
        fun submitSays(toast: String) {
            tap(R.id.btnSubmit)
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }

        submitSays("Select Class")
        // The section and student lists need their parent pick, so tapping them too early only
        // repeats the toast.
        tap(R.id.txtSection)
        assertEquals("Select Class", ShadowToast.getTextOfLatestToast())
        tap(R.id.txtClass)
        pick(main, "Class 5")
        submitSays("Select Section")
        tap(R.id.txtStudent)
        assertEquals("Select Section", ShadowToast.getTextOfLatestToast())
        tap(R.id.txtSection)
        pick(main, "A")
        submitSays("Select Student")
        tap(R.id.txtStudent)
        pick(main, "Diya Menon")
        submitSays("Select Date")
        tap(R.id.txtDate)
        val today = LocalDate.now()
        pickDate(today)
        // The day is unpadded and the month has two digits, the same format as the homework form.
        val shown = "${today.dayOfMonth}/%02d/${today.year}".format(today.monthValue)
        // The field is filled from the dialog's callback, so the test waits for it instead of
        // reading it at once.
        waitFor("date shown") { screen.findViewById<TextView>(R.id.txtDate).text.toString() == shown }
        submitSays("Enter Remark")
        screen.findViewById<EditText>(R.id.edtRemark).setText("Helped a classmate with fractions")
        tap(R.id.btnSubmit)
        waitFor("remark sent") { ShadowToast.getTextOfLatestToast() == "Remark sent successfully" }
        // The fragment is removed only after a successful send.
        waitFor("back") { !add.isAdded }
        val stored = portal.store.rows("remarks").last()
        // Class 5 and section A have id 1, the picked student has id 2 and the teacher has id 1;
        // the date is stored as ISO text.
        assertEquals(listOf("1", "1", "2", "1", today.toString(), "Helped a classmate with fractions"),
            listOf("class_id", "section_id", "student_id", "teacher_id", "date", "remark").map { stored[it] })

        // Ten older remarks of 5A, so the list takes two pages.
        (1..10).forEach { portal.store.insert("remarks", mapOf("class_id" to "1", "section_id" to "1", "student_id" to "4",
            "teacher_id" to "1", "date" to "2026-10-%02d".format(it), "remark" to "Older remark $it")) }
        // With the new remark and the two seeded ones, class 5A now has 13 remarks, so pages of 10
        // give 10 and then 3.
        val view = RemarkViewFragment()
        val viewer = openScreen(view).get()
        val filter = view.requireView()
        // The view screen's section field also refuses until a class is picked.
        filter.findViewById<View>(R.id.txtsection).performClick()
        assertEquals("Select Class", ShadowToast.getTextOfLatestToast())
        filter.findViewById<View>(R.id.txtclass).performClick()
        pick(viewer, "Class 5")
        filter.findViewById<View>(R.id.txtsection).performClick()
        pick(viewer, "A")
        filter.findViewById<View>(R.id.btnSearch).performClick()
        val list = filter.findViewById<RecyclerView>(R.id.rvpendingdestitutes)
        waitFor("first page") { list.adapter?.itemCount == 10 }
        // Student name, class, remark, date.
        assertEquals(listOf("Diya Menon", "Class 5 A", "Helped a classmate with fractions", today.toString()), texts(row(list, 0)))
        assertEquals(listOf("Kabir Singh", "Class 5 A", "Needs to complete homework on time", "2026-11-24"), texts(row(list, 1)))
        // Scrolling to the last row of the first page asks for the second page.
        list.scrollToPosition(9)
        waitFor("second page") { list.adapter!!.itemCount == 13 }
        // Row 12, the last, is the oldest of the ten inserted, day 1.
        assertEquals(listOf("Isha Reddy", "Class 5 A", "Older remark 1", "2026-10-01"), texts(row(list, 12)))
    }

    /** Taps the row showing [name] in the list dialog (class, section or student) that is open now. */
    private fun pick(main: MainActivity, name: String) {
        var dialog: DialogFragment? = null
        waitFor("dialog for $name") {
            // Only a resumed dialog counts, and the last one is taken, so a dialog still being
            // removed after an earlier pick is not chosen.
            dialog = main.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().lastOrNull { it.isResumed }
            dialog != null
        }
        val rv = dialog!!.requireView().findViewById<RecyclerView>(R.id.rvList)
        val names = (0 until rv.adapter!!.itemCount).map { row(rv, it).findViewById<TextView>(R.id.txtName) }
        // first throws if no row shows the name, which fails the test.
        names.first { it.text.toString() == name }.performClick()
        // Waits until the dialog is removed, so the next pick cannot find it again.
        waitFor("dialog closed") { !dialog!!.isAdded }
    }

    /** A new class drops the section and student picked before, a new section drops the student. */
    @Test
    fun newClassOrSectionDropsTheEarlierPicks() {
        val add = RemarkFragment()
        val main = openScreen(add).get()
        val screen = add.requireView()
        // A tap with a name also picks that name from the dialog the tap opens; without a name
        // only the tap happens, as for the date field.
        fun tap(id: Int, name: String? = null) {
            screen.findViewById<View>(id).performClick()
            if (name != null) pick(main, name)
        }
        screen.findViewById<EditText>(R.id.edtRemark).setText("Read aloud well")
        tap(R.id.txtClass, "Class 5")
        tap(R.id.txtSection, "A")
        tap(R.id.txtStudent, "Diya Menon")
        tap(R.id.txtDate)
        pickDate(LocalDate.now())
        // Remark, date and student are all set, so after this new class the only gap is the
        // dropped section.
        tap(R.id.txtClass, "Class 6")
        tap(R.id.btnSubmit)
        assertEquals("Select Section", ShadowToast.getTextOfLatestToast())

        // Going back to Class 5 needs a new section and student as well.
        tap(R.id.txtClass, "Class 5")
        tap(R.id.txtSection, "A")
        tap(R.id.txtStudent, "Diya Menon")
        // A new section keeps the class but drops the student.
        tap(R.id.txtSection, "B")
        tap(R.id.btnSubmit)
        assertEquals("Select Student", ShadowToast.getTextOfLatestToast())

        tap(R.id.txtStudent, "Sara Khan")
        tap(R.id.txtDate)
        pickDate(LocalDate.now())
        tap(R.id.btnSubmit)
        waitFor("remark sent") { ShadowToast.getTextOfLatestToast() == "Remark sent successfully" }
        // Two remarks were stored before this test, so three means only the last submit reached
        // the portal and the refused ones stored nothing.
        assertEquals(3, portal.store.rows("remarks").size)
        // Class 5, section B, and the student picked under that section.
        assertEquals(listOf("1", "2", "6"), listOf("class_id", "section_id", "student_id").map { portal.store.rows("remarks").last()[it] })
    }

    /** Remark view: a section picked under another class is dropped, so Search lists the new class's remarks. */
    @Test
    fun searchAfterANewClassListsThatClass() {
        // The only remark of class id 2, in its section 1.
        portal.store.insert("remarks", mapOf("class_id" to "2", "section_id" to "1", "student_id" to "7",
            "teacher_id" to "1", "date" to "2026-11-25", "remark" to "Recited a poem"))
        val view = RemarkViewFragment()
        val main = openScreen(view).get()
        val filter = view.requireView()
        filter.findViewById<View>(R.id.txtclass).performClick()
        pick(main, "Class 5")
        filter.findViewById<View>(R.id.txtsection).performClick()
        pick(main, "B")
        // Picking a new class after section B drops that section before Search runs.
        filter.findViewById<View>(R.id.txtclass).performClick()
        pick(main, "Class 6")
        filter.findViewById<View>(R.id.btnSearch).performClick()
        val list = filter.findViewById<RecyclerView>(R.id.rvpendingdestitutes)
        // One row: the Class 6 remark, and none from class 5 section B.
        waitFor("Class 6 remarks") { list.adapter?.itemCount == 1 }
        assertEquals(listOf("Vivaan Iyer", "Class 6 A", "Recited a poem", "2026-11-25"), texts(row(list, 0)))
    }

    /** Back pressed while the class list is on its way, on either remark screen: the app stays on the dashboard. */
    @Test
    fun leavingBeforeTheClassListArrives() {
        listOf(RemarkFragment() to R.id.txtClass, RemarkViewFragment() to R.id.txtclass).forEach { (fragment, classField) ->
            val main = openScreen(fragment).get()
            fragment.requireView().findViewById<View>(classField).performClick()
            // Back is pressed before the class list has arrived.
            main.onBackPressedDispatcher.onBackPressed()
            idleFor()
            // The late reply must not move the app off the dashboard.
            assertEquals(DashBoardFragment::class.java, current(main)?.javaClass)
        }
    }
}
