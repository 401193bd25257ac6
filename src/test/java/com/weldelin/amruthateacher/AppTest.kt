package com.weldelin.amruthateacher

import android.Manifest
import android.app.Application
import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.study.firebasecrash.Retrofit.ApiClient
import com.study.firebasecrash.Retrofit.ApiClientImage
import com.weldelin.amruthateacher.Activity.MainActivity
import com.weldelin.amruthateacher.Frigments.DashBoardFragment
import com.weldelin.amruthateacher.Utils.Constant
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import portal.PortalStub
import java.net.ServerSocket
import java.time.LocalDate

/** Runs each test against the portal stand-in on 127.0.0.1, with the app's base URLs pointed at it. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var portal: PortalStub
    val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun startPortal() {
        portal = PortalStub()
        portal.start()
        // Both clients are pointed at the portal before any activity is built, so every request in
        // the test goes there.
        ApiClient.BASE_URL = portal.baseUrl
        ApiClientImage.BASE_URL = portal.baseUrl
        // These permissions are granted up front so no permission prompt interrupts the screens.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
    }

    @After
    fun stopPortal() = portal.stop()

    /** Runs the main looper (Retrofit's callbacks, paging) until [done] holds; fails after 10 s. */
    fun waitFor(what: String = "condition", done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            // Retrofit posts its callbacks to the main looper, which only runs when idle() is
            // called here.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            // done() is checked before the deadline, so a condition that turns true at the last
            // moment still passes.
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            // The short sleep gives the portal's own thread time to answer between idles.
            Thread.sleep(20)
        }
    }

    /** Runs the main looper for [ms] ms, time enough for the portal stand-in to answer. */
    fun idleFor(ms: Long = 1500) {
        val end = System.currentTimeMillis() + ms
        // The condition only becomes true after the time has passed, so this runs the looper for
        // the whole span.
        waitFor("$ms ms") { System.currentTimeMillis() > end }
    }

    /** A base URL on 127.0.0.1 where nothing listens: requests to it fail as with no network. */
    fun closedPort() = "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/"

    /** Opens [screen] in a new MainActivity with ApiClient at [url], runs [before], presses back before the answer
     *  and lets it come: the app keeps running, on the dashboard. */
    fun leaveBeforeTheReply(screen: Fragment, url: String = portal.baseUrl, before: (MainActivity) -> Unit = {}) {
        storeUser()
        // This must be set before the activity is built, so the screen's request goes to url.
        ApiClient.BASE_URL = url
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.supportFragmentManager.beginTransaction().replace(R.id.fl_container, screen).addToBackStack("").commit()
        // The screen's view exists, and its request has started, before back is pressed.
        main.supportFragmentManager.executePendingTransactions()
        before(main)
        main.onBackPressedDispatcher.onBackPressed()
        idleFor(1000)
        assertEquals(DashBoardFragment::class.java, current(main)?.javaClass)
    }

    /** Stores a logged-in teacher the way LoginActivity does. */
    fun storeUser(id: String = "1", name: String = "Anita Sharma", empId: String = "EMP001") {
        // commit() rather than apply() writes the values before the activity reads them.
        app.getSharedPreferences(Constant.PRES_PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
            .putString(Constant.PRES_ID, id).putString(Constant.PRES_NAME, name)
            .putString(Constant.PRES_EMP_ID, empId).commit()
    }

    /** MainActivity showing [fragment] in fl_container, put there as the app's own adapters do. */
    fun openScreen(fragment: Fragment): ActivityController<MainActivity> {
        storeUser()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.get().supportFragmentManager.beginTransaction().replace(R.id.fl_container, fragment).addToBackStack("").commit()
        // The transaction commits asynchronously, so the screen is awaited until it is resumed.
        waitFor("screen") { fragment.isResumed }
        return main
    }

    fun current(main: MainActivity): Fragment? = main.supportFragmentManager.findFragmentById(R.id.fl_container)

    /** The screen in fl_container, once it is an [F] and resumed. */
    inline fun <reified F : Fragment> screen(main: MainActivity): F {
        waitFor(F::class.java.simpleName) { (current(main) as? F)?.isResumed == true }
        return current(main) as F
    }

    /** Sets the date picker that is showing to [date] and taps OK; returns the picker. */
    fun pickDate(date: LocalDate): DatePickerDialog {
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePicker months start at 0, so March, with monthValue 3, is passed as 2.
        picker.updateDate(date.year, date.monthValue - 1, date.dayOfMonth)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("date picked") { !picker.isShowing }
        return picker
    }

    /** Scrolls [rv] to [position] as a user would and returns that row as the screen lays it out. */
    fun row(rv: RecyclerView, position: Int): View {
        // RecyclerView only binds rows near the screen, so the list is scrolled first to make that
        // row exist.
        rv.scrollToPosition(position)
        waitFor("row $position laid out") { rv.findViewHolderForAdapterPosition(position) != null }
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Every visible text under [view], in layout order. */
    fun texts(view: View): List<String> = when {
        // A hidden view and everything under it contribute no text.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
