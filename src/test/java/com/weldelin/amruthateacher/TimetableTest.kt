/*
 * Opens the timetable from the dashboard and checks its seven collapsible days against teacher 1's
 * seeded periods. Each day has a header (rl…), a body (ll…) and a list (rv…). Tapping a header
 * flips only its own body between GONE and VISIBLE. The second test also rebuilds the screen from
 * the back stack and abandons it in the middle of a request.
 */
package com.weldelin.amruthateacher

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.weldelin.amruthateacher.Activity.MainActivity
import com.weldelin.amruthateacher.Frigments.DashBoardFragment
import com.weldelin.amruthateacher.Frigments.WorkScheduleNewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric

class TimetableTest : AppTest() {
    /** Tile 3 shows seven day headers; a tap toggles that day's rows "class section", subject, "from-to". */
    @Test
    fun timetableShowsDaysAndTogglesTheirRows() {
        storeUser()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tiles = main.findViewById<RecyclerView>(R.id.rvHome)
        // The tiles load asynchronously, so row 3 can only be tapped once the adapter exists.
        waitFor("dashboard") { tiles.adapter != null }
        row(tiles, 3).findViewById<View>(R.id.ivImage).performClick()
        waitFor("timetable") { current(main) is WorkScheduleNewFragment }
        val screen = main.findViewById<View>(R.id.fl_container)
        // rvMonday is looked up inside the fragment container, so the wait targets the timetable
        // that was just shown.
        val monday = screen.findViewById<RecyclerView>(R.id.rvMonday)
        waitFor("Monday's rows") { monday.adapter != null }

        val days = listOf("Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday")
        val headers = listOf(R.id.rlMonday, R.id.rlTuesday, R.id.rlWednesday, R.id.rlThursday, R.id.rlFriday, R.id.rlSaturday, R.id.rlSunday)
        // single() fails on a header with extra text, as well as on a wrong day name.
        assertEquals(days, headers.map { texts(screen.findViewById<RelativeLayout>(it)).single() })

        val body = screen.findViewById<View>(R.id.llMonday)
        // Days start collapsed. The last tap on Monday collapses it again.
        assertEquals(View.GONE, body.visibility)
        screen.findViewById<View>(R.id.rlMonday).performClick()
        assertEquals(View.VISIBLE, body.visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.llTuesday).visibility)
        // Teacher 1's Monday: Science 5A then Maths 6A; Anita's colleagues' periods are not shown.
        assertEquals(2, monday.adapter!!.itemCount)
        assertEquals(listOf("Class 5 A", "Science", "09:00-09:45"), cells(monday, 0))
        assertEquals(listOf("Class 6 A", "Mathematics", "10:00-10:45"), cells(monday, 1))
        screen.findViewById<View>(R.id.rlTuesday).performClick()
        assertEquals(listOf("Class 5 B", "Science", "09:00-09:45"), cells(screen.findViewById(R.id.rvTuesday), 0))
        // A day without periods gets no adapter at all, rather than an empty one.
        assertNull(screen.findViewById<RecyclerView>(R.id.rvSunday).adapter)
        screen.findViewById<View>(R.id.rlWednesday).performClick()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.llWendesday).visibility)
        screen.findViewById<View>(R.id.rlMonday).performClick()
        assertEquals(View.GONE, body.visibility)
    }

    /** A row_day's class, subject and time, as TuesdayAdapter writes them. */
    private fun cells(rv: RecyclerView, i: Int) = row(rv, i).let { r ->
        listOf(R.id.txtCls, R.id.txtSubject, R.id.txtTime).map { r.findViewById<TextView>(it).text.toString() }
    }

    /** Back to the timetable from a screen opened over it: each day shows its rows once. Leaving it before the
     *  portal answers, or before the request fails, keeps the app running. */
    @Test
    fun timetableAfterBackAndLeftBeforeTheReply() {
        val main = openScreen(WorkScheduleNewFragment()).get()
        waitFor("Monday's rows") { main.findViewById<RecyclerView>(R.id.rvMonday).adapter != null }
        // Replacing the timetable on the back stack makes Back recreate its view and load the
        // schedule again.
        main.supportFragmentManager.beginTransaction().replace(R.id.fl_container, DashBoardFragment()).addToBackStack("").commit()
        waitFor("dashboard") { current(main) !is WorkScheduleNewFragment }
        main.onBackPressedDispatcher.onBackPressed()
        waitFor("Monday's rows again") { main.findViewById<RecyclerView>(R.id.rvMonday)?.adapter != null }
        val monday = main.findViewById<RecyclerView>(R.id.rvMonday)
        // The count is 2, not 4, so the second load replaced Monday's rows instead of appending to
        // them. Tuesday likewise keeps its single period.
        assertEquals(2, monday.adapter!!.itemCount)
        main.findViewById<View>(R.id.rlMonday).performClick()
        assertEquals(listOf("Class 6 A", "Mathematics", "10:00-10:45"), cells(monday, 1))
        assertEquals(1, main.findViewById<RecyclerView>(R.id.rvTuesday).adapter!!.itemCount)

        // Runs once against the live portal and once against a closed port, so both a pending
        // reply and a failed request are abandoned.
        for (url in listOf(portal.baseUrl, closedPort())) leaveBeforeTheReply(WorkScheduleNewFragment(), url)
    }
}
