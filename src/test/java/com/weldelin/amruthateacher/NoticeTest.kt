package com.weldelin.amruthateacher

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.study.firebasecrash.Retrofit.ApiClient
import com.weldelin.amruthateacher.Activity.MainActivity
import com.weldelin.amruthateacher.Frigments.CircularFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

/**
 * Tests the circular list opened from dashboard tile 1.
 */
class NoticeTest : AppTest() {
    /** Tile 1 lists notices (dd/MM/yyyy, title, HTML message) 10 a page; the error text retries the first load. */
    @Test
    fun circularsPageInAndRetryAfterAnError() {
        storeUser()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tiles = main.findViewById<RecyclerView>(R.id.rvHome)
        waitFor("dashboard") { tiles.adapter != null }

        // The first load goes to a closed port and fails.
        ApiClient.BASE_URL = closedPort()
        row(tiles, 1).findViewById<View>(R.id.ivImage).performClick()
        waitFor("circulars") { current(main) is CircularFragment }
        assertEquals("Circular", main.findViewById<TextView>(R.id.txtTitle).text.toString())
        val error = main.findViewById<TextView>(R.id.txt_error)
        // A failed first load shows the error text and leaves the adapter set but empty.
        waitFor("error text") { error.visibility == View.VISIBLE }
        val list = main.findViewById<RecyclerView>(R.id.rvpendingdestitutes)
        assertEquals(0, list.adapter!!.itemCount)

        ApiClient.BASE_URL = portal.baseUrl
        // Tapping the error text retries the first page and hides the error again.
        error.performClick()
        waitFor("first page") { list.adapter!!.itemCount == 10 }
        assertEquals(View.GONE, error.visibility)
        // Newest first; the message's HTML is rendered, not shown as tags.
        assertEquals(listOf("26/11/2026", "Fee reminder", "Term fees are due by 30 November."), cells(row(list, 0)))
        assertEquals(10, list.adapter!!.itemCount)

        // Scrolling to the end of the first page loads the second (the 2 oldest notices).
        list.scrollToPosition(9)
        waitFor("second page") { list.adapter!!.itemCount == 12 }
        assertEquals(listOf("01/11/2026", "School reopens", "The school reopens on 2 November."), cells(row(list, 11)))
    }

    /**
     * Rendered HTML can carry whitespace around the text, so cells are trimmed before comparing.
     */
    private fun cells(row: View) = texts(row).map { it.trim() }
}
