/*
 * Checks MainActivity's dashboard under Robolectric: the tile grid and its titles, the profile
 * screen, back and logout, and the tiles that hand a page to the browser. Each test stores a
 * teacher before building the activity and waits for DashBoardFragment. Dialogs are answered
 * through their buttons, and the main looper is idled so click handlers and activity starts run
 * before the checks.
 */
package com.weldelin.amruthateacher

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.weldelin.amruthateacher.Activity.LoginActivity
import com.weldelin.amruthateacher.Activity.MainActivity
import com.weldelin.amruthateacher.Frigments.DashBoardFragment
import com.weldelin.amruthateacher.Utils.Constant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class DashboardTest : AppTest() {
    /** MainActivity of a stored teacher, once its dashboard is up. */
    private fun dashboard(): MainActivity {
        storeUser()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("dashboard") { current(main) is DashBoardFragment }
        return main
    }

    /**
     * Tile i's icon in the home grid; the tests open a tile by tapping this icon.
     */
    private fun tile(main: MainActivity, i: Int) = row(main.findViewById(R.id.rvHome), i).findViewById<ImageView>(R.id.ivImage)

    /** Tile 0, waiting for the portal's profile so no answer arrives after the screen is gone. */
    private fun openProfile(main: MainActivity) {
        tile(main, 0).performClick()
        // tvDesignation is filled only from the portal's answer, so non-empty text means the
        // profile has arrived.
        waitFor("profile") { main.findViewById<TextView>(R.id.tvDesignation)?.text?.isNotEmpty() == true }
    }

    /** Taps [icon], expects the logout dialog and answers YES: the stored user goes and login opens. */
    private fun logoutBy(main: MainActivity, icon: Int) {
        main.findViewById<View>(icon).performClick()
        // Logout uses the AppCompat AlertDialog, not android.app's, hence the cast.
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals("Are you want to logout the application?", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the work the YES handler posted before the checks below.
        shadowOf(Looper.getMainLooper()).idle()
        // PRES_ID being gone from the preferences shows the stored teacher was cleared.
        assertNull(app.getSharedPreferences(Constant.PRES_PREFERENCE_NAME, Context.MODE_PRIVATE).getString(Constant.PRES_ID, null))
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertTrue(main.isFinishing)
    }

    /** The teacher's name, 9 tiles in 3 columns, top-bar back pops, back twice exits, both logout icons log out. */
    @Test
    fun dashboardTilesBackAndLogout() {
        storeUser()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        waitFor("dashboard") { current(main) is DashBoardFragment }
        // The header shows the stored teacher's full name, and the top bar llTop stays hidden on
        // the dashboard.
        assertEquals("Anita Sharma", main.findViewById<TextView>(R.id.txtName).text.toString())
        assertEquals(View.GONE, main.findViewById<View>(R.id.llTop).visibility)
        val rv = main.findViewById<RecyclerView>(R.id.rvHome)
        assertEquals(3, (rv.layoutManager as GridLayoutManager).spanCount)
        assertEquals(9, rv.adapter!!.itemCount)
        val titles = (0 until 9).map { row(rv, it).findViewById<TextView>(R.id.tvTitle).text.toString() }
        assertEquals(listOf("Profile", "Circular", "Attendance", "Timetable", "Homework", "Download Center", "Lesson Plan",
            "Approve Leave", "Change Password"), titles)
        // Icons can appear after the rows do, so this waits for them before checking positions.
        waitFor("icons") { (0 until 9).all { tile(main, it).drawable != null } }
        // A tile's left edge divided by one tile's width gives its column, so nine tiles read as
        // 0, 1, 2 repeated over three rows.
        assertEquals(listOf(0, 1, 2, 0, 1, 2, 0, 1, 2), (0 until 9).map { row(rv, it).left / row(rv, 0).width })

        openProfile(main)
        // Off the dashboard, the top bar and its back icon are shown.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.llTop).visibility)
        main.findViewById<View>(R.id.ivback).performClick()
        waitFor("dashboard again") { current(main) is DashBoardFragment }
        assertEquals(View.GONE, main.findViewById<View>(R.id.llTop).visibility)

        // The first back press only warns.
        main.onBackPressed()
        assertEquals("Please click BACK again to exit.", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        // Idling 2.1 s lets that press expire, so the next press warns again instead of exiting. A
        // second press straight after it finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        ShadowToast.reset()
        main.onBackPressed()
        assertEquals("Please click BACK again to exit.", ShadowToast.getTextOfLatestToast())
        main.onBackPressed()
        assertTrue(main.isFinishing)
        // Destroys this activity before the logout checks build new ones.
        controller.pause().stop().destroy()

        // ivPower logs out from the dashboard, and ivlogout from the profile screen.
        logoutBy(dashboard(), R.id.ivPower)
        val other = dashboard()
        openProfile(other)
        logoutBy(other, R.id.ivlogout)
    }

    /** Tile 0 shows the portal's profile of the stored teacher, dates as dd/MM/yyyy. */
    @Test
    fun profileShowsTheTeacher() {
        val main = dashboard()
        openProfile(main)
        assertEquals("Profile", main.findViewById<TextView>(R.id.txtTitle).text.toString())
        fun text(id: Int) = main.findViewById<TextView>(id).text.toString()
        assertEquals("Anita", text(R.id.txtName))
        // txtDob shows the mobile number and txtDoj the email; txtMob and txtMail hold the two
        // dates as dd/MM/yyyy. Each value follows ": ".
        assertEquals(": 9876543210", text(R.id.txtDob))
        assertEquals(": anita.sharma@school.example", text(R.id.txtDoj))
        assertEquals("Teacher", text(R.id.tvDepartment))
        assertEquals("ID : EMP001", text(R.id.tvDesignation))
        assertEquals(": 01/06/2012", text(R.id.txtMob))
        assertEquals(": 12/04/1985", text(R.id.txtMail))
    }

    /** Tiles 5, 6, 7 ask first; Continue views the tile's page, Cancel only closes. */
    @Test
    fun webTilesConfirmThenOpenTheBrowser() {
        val main = dashboard()
        val urls = mapOf(5 to "http://portal.example/admin/content", 6 to "http://portal.example/admin/syllabus",
            7 to "http://portal.example/admin/approve_leave")
        for ((i, url) in urls) {
            tile(main, i).performClick()
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            assertEquals("Please login from your PC to manage this comfortably.\n\nDo you want to continue anyway?",
                shadowOf(dialog).message.toString())
            // The positive button closes the dialog and starts an ACTION_VIEW intent for the
            // tile's page.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // nextStartedActivity consumes the intent, so each pass sees only its own.
            val viewer = shadowOf(main).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, viewer.action)
            assertEquals(url, viewer.dataString)
            assertFalse(dialog.isShowing)
        }
        tile(main, 5).performClick()
        val dialog: AlertDialog = ShadowAlertDialog.getLatestAlertDialog()
        // The negative button only closes the dialog; no activity is started.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        assertNull(shadowOf(main).nextStartedActivity)
    }

    /** Back pressed before the profile arrives: the app stays on the dashboard. */
    @Test
    fun leavingTheProfileBeforeItArrives() {
        val main = dashboard()
        tile(main, 0).performClick()
        // Commits the profile transaction first, so back pops the profile instead of running
        // before it is added.
        main.supportFragmentManager.executePendingTransactions()
        main.onBackPressedDispatcher.onBackPressed()
        idleFor()
        assertTrue(current(main) is DashBoardFragment)
    }
}
