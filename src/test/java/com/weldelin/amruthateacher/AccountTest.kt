/*
 * Robolectric tests of login, forgot-password and change-password, run against the PortalStub that
 * AppTest starts for each test. Each test drives real activities by filling EditTexts and clicking
 * buttons. Because replies arrive asynchronously, waitFor runs the main looper until the effect
 * shows: a toast, a finishing activity or a fragment change. Checks read the stored user from
 * SharedPreferences and the teacher's password from the portal's store. The tests rely on the
 * stub's teacher "1", EMP001, whose password is anita123 and whose mobile number is 9876543210.
 */
package com.weldelin.amruthateacher

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.weldelin.amruthateacher.Activity.ForgotPasswordActivity
import com.weldelin.amruthateacher.Activity.LoginActivity
import com.weldelin.amruthateacher.Activity.MainActivity
import com.weldelin.amruthateacher.Frigments.ChangePasswordFragment
import com.weldelin.amruthateacher.Frigments.DashBoardFragment
import com.weldelin.amruthateacher.Utils.Constant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class AccountTest : AppTest() {
    private fun Activity.edit(id: Int) = findViewById<EditText>(id)
    private fun prefs() = app.getSharedPreferences(Constant.PRES_PREFERENCE_NAME, Context.MODE_PRIVATE)
    /**
     * Toasts appear only after the portal answers, so this waits for the latest toast text rather
     * than checking it at once.
     */
    private fun toastIs(text: String) = waitFor("toast \"$text\"") { ShadowToast.getTextOfLatestToast() == text }

    /** Types [user] and [password] into a fresh LoginActivity and taps Login. */
    private fun login(user: String, password: String): LoginActivity {
        // setup() runs the activity to resumed, so its views exist before the fields are filled.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.edit(R.id.edtUsername).setText(user)
        login.edit(R.id.edtPassword).setText(password)
        login.findViewById<View>(R.id.btnLogin).performClick()
        return login
    }

    /** Login: field errors, the portal's refusal as a toast, then a login that stores the user and opens MainActivity. */
    @Test
    fun loginChecksFieldsAndStoresTheTeacher() {
        // With both fields empty only the username gets an error. Validation stops at the first
        // empty field, so the password error stays null.
        val login = login("", "")
        assertEquals("Enter UserName", login.edit(R.id.edtUsername).error)
        assertNull(login.edit(R.id.edtPassword).error)
        login.edit(R.id.edtUsername).setText("EMP001")
        login.findViewById<View>(R.id.btnLogin).performClick()
        assertEquals("Enter Password", login.edit(R.id.edtPassword).error)

        login.edit(R.id.edtPassword).setText("wrong")
        login.findViewById<View>(R.id.btnLogin).performClick()
        toastIs("Invalid username or password")
        // A refused login must keep the login screen open, start nothing and store no user id.
        assertFalse(login.isFinishing)
        assertNull(shadowOf(login).nextStartedActivity)
        assertNull(prefs().getString(Constant.PRES_ID, null))

        login.edit(R.id.edtPassword).setText("anita123")
        login.findViewById<View>(R.id.btnLogin).performClick()
        // The activity finishes only once the reply is handled, so the test waits for that before
        // reading the started activity and the three stored values.
        waitFor("login finishes") { login.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        assertEquals("1", prefs().getString(Constant.PRES_ID, null))
        assertEquals("Anita Sharma", prefs().getString(Constant.PRES_NAME, null))
        assertEquals("EMP001", prefs().getString(Constant.PRES_EMP_ID, null))
    }

    /** "Forgot" opens the form; 10 to 12 characters only; unknown and registered mobiles get the portal's message. */
    @Test
    fun forgotPasswordChecksTheMobileNumber() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.txtForgot).performClick()
        val opened = shadowOf(login).nextStartedActivity
        assertEquals(ForgotPasswordActivity::class.java.name, opened.component!!.className)
        val forgot = Robolectric.buildActivity(ForgotPasswordActivity::class.java, opened).setup().get()
        val mobile = forgot.edit(R.id.edtMobile)
        // A 9-digit and a 13-digit number both fall outside the 10 to 12 characters allowed, and
        // both must be rejected.
        for (bad in listOf("987654321", "9876543210123")) {
            // Clearing the error first makes each pass check an error set by its own click.
            mobile.error = null
            mobile.setText(bad)
            forgot.findViewById<View>(R.id.btnSubmit).performClick()
            assertEquals("Enter Valid Mobile Number", mobile.error)
        }
        // The spinner stays hidden, which shows no request was sent for either invalid number.
        assertEquals(View.GONE, forgot.findViewById<View>(R.id.progress).visibility)

        mobile.setText("9000000000")
        forgot.findViewById<View>(R.id.btnSubmit).performClick()
        toastIs("This mobile number is not registered")
        // An unknown number gets the portal's message and stays on the form.
        assertNull(shadowOf(forgot).nextStartedActivity)

        mobile.setText("9876543210")
        forgot.findViewById<View>(R.id.btnSubmit).performClick()
        toastIs("Your password has been sent to your registered mobile number")
        // A registered number shows the portal's message and then opens LoginActivity.
        assertEquals(LoginActivity::class.java.name, shadowOf(forgot).nextStartedActivity.component!!.className)
    }

    /** MainActivity of a stored teacher, with tile 8 tapped and the change-password screen up. */
    private fun changePasswordTile(): MainActivity {
        storeUser()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("dashboard") { current(main) is DashBoardFragment }
        // Tile 8 of the dashboard grid opens the change-password screen; row scrolls to it first
        // so its view exists.
        row(main.findViewById<RecyclerView>(R.id.rvHome), 8).findViewById<View>(R.id.ivImage).performClick()
        screen<ChangePasswordFragment>(main)
        return main
    }

    /** Tile 8: empty fields, wrong current password, then a change that pops back and logs in with the new password. */
    @Test
    fun changePasswordThenLoginWithTheNewOne() {
        val main = changePasswordTile()
        val fm = main.supportFragmentManager
        val old = main.edit(R.id.edtOld)
        val new = main.edit(R.id.edtNew)
        val send = main.findViewById<View>(R.id.btnSend)

        send.performClick()
        // The fields are checked in order: the old password first, then the new one.
        assertEquals("Enter Old Password", old.error)
        old.setText("anita")
        send.performClick()
        assertEquals("Enter New Password", new.error)

        new.setText("sunrise9")
        send.performClick()
        toastIs("Current password is incorrect")
        // A wrong current password keeps the screen open and leaves the stored password anita123
        // untouched.
        assertTrue(fm.findFragmentById(R.id.fl_container) is ChangePasswordFragment)
        assertEquals("anita123", portal.store.find("teachers", "1")!!["password"])

        old.setText("anita123")
        send.performClick()
        toastIs("Password changed successfully")
        // A successful change pops back to the dashboard, and the portal now holds sunrise9.
        waitFor("back to dashboard") { fm.findFragmentById(R.id.fl_container) is DashBoardFragment }
        assertEquals("sunrise9", portal.store.find("teachers", "1")!!["password"])

        // Clearing the preferences means the user id checked below can only come from this new
        // login.
        prefs().edit().clear().commit()
        val login = login("EMP001", "sunrise9")
        waitFor("login finishes") { login.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        assertEquals("1", prefs().getString(Constant.PRES_ID, null))
    }

    /** Back pressed while the password change is on its way: the portal changes the password, the app stays on the dashboard. */
    @Test
    fun leavingBeforeThePasswordChangeIsAnswered() {
        val main = changePasswordTile()
        val fm = main.supportFragmentManager
        main.edit(R.id.edtOld).setText("anita123")
        main.edit(R.id.edtNew).setText("sunrise9")
        main.findViewById<View>(R.id.btnSend).performClick()
        // Back is pressed straight after Send, before the portal has answered.
        main.onBackPressedDispatcher.onBackPressed()
        waitFor("password changed") { portal.store.find("teachers", "1")!!["password"] == "sunrise9" }
        // idleFor gives the late reply time to arrive. The dashboard must still be showing, so the
        // reply neither crashes the app nor changes the screen.
        idleFor()
        assertTrue(fm.findFragmentById(R.id.fl_container) is DashBoardFragment)
    }
}
