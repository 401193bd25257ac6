/*
 * Hosts the app's screens as fragments in fl_container, under a top bar with back and logout
 * icons. On first creation it shows the dashboard. If a non-empty contentId extra arrives, it also
 * pushes a discussion fragment onto the back stack above the dashboard. Back presses pop the stack
 * first and then fall back to the dashboard. On the dashboard itself, exiting takes two presses
 * within 2000 ms. Logout, after a confirmation dialog, clears all stored preferences and returns
 * to LoginActivity.
 */
package com.weldelin.amruthateacher.Activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.weldelin.amruthateacher.Frigments.DashBoardFragment
import com.weldelin.amruthateacher.Frigments.ViewDiscussionFragment
import com.weldelin.amruthateacher.R
import com.weldelin.amruthateacher.Utils.Constant

import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : AppCompatActivity() {
    // Set by the first back press on the dashboard and cleared by a delayed task 2000 ms later. A
    // second press within that window exits.
    var doubleBackToExitPressedOnce = false
    // Stays empty when the activity starts with no extras at all.
    private  var contentId: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // getStringExtra returns null when the key is absent, so contentId can be null after this.
        if (intent.extras != null) {
            contentId = intent.getStringExtra("contentId")
        }
        // The extra may be missing (null) or blank; only a non-empty id opens the discussion
        // screen.
        // On recreation the fragment manager has already restored the screens and the back stack.
        if (savedInstanceState == null && contentId != null && contentId!="" && contentId.toString().length>0){
            try {
                val fragment = ViewDiscussionFragment.newInstance(contentId.toString())
                // Added to the back stack over the dashboard, so back or the top back icon pops it
                // back to the dashboard.
                supportFragmentManager.beginTransaction().replace(R.id.fl_container, DashBoardFragment()).commit()
                supportFragmentManager?.beginTransaction()
                    ?.replace(R.id.fl_container, fragment)
                    ?.addToBackStack("discussion")
                    ?.commit()
            }catch (e:Exception){}
        }else if (savedInstanceState == null){
            // With no contentId, only the dashboard is shown, and it has no back-stack entry.
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.fl_container, DashBoardFragment())
                .commitAllowingStateLoss()
        }

        ivback.setOnClickListener(object  : View.OnClickListener{
            override fun onClick(v: View?) {
                // Pops only the top back-stack entry; with an empty stack this does nothing.
                supportFragmentManager.popBackStack()
            }

        })


        ivlogout.setOnClickListener(object  :View.OnClickListener{
            override fun onClick(v: View?) {
                val builder = AlertDialog.Builder(this@MainActivity)
                builder.setTitle("Logout")
                builder.setMessage("Are you want to logout the application?")
                builder.setPositiveButton("YES",object  : DialogInterface.OnClickListener{
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        val editor = getSharedPreferences(Constant.PRES_PREFERENCE_NAME,
                            Context.MODE_PRIVATE
                        ).edit()
                        // Clearing every key, PRES_ID included, makes SplashActivity send the next
                        // launch to the login screen.
                        editor.clear()
                        editor.commit()
                        startActivity(Intent(this@MainActivity, LoginActivity::class.java))
                        finish()
                    }

                })
                builder.setNegativeButton("No",object  : DialogInterface.OnClickListener{
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        dialog?.dismiss()
                    }

                })
                builder.show()
            }

        })
    }

    // Hides the top bar only for the exact value "Dashboard" and shows it for any other string.
    fun hideActionbar(status: String) {
        if (status == "Dashboard") {
            llTop.visibility=View.GONE
        } else {
            llTop.visibility=View.VISIBLE
        }
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.fl_container)
        // Back-stack entries are popped first. For example, a discussion opened from contentId
        // goes back to the dashboard.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            // The first press on the dashboard shows a toast and arms the flag. A second press
            // within 2000 ms reaches the final branch and closes the activity.
            if (fragment is DashBoardFragment && !doubleBackToExitPressedOnce) {
                doubleBackToExitPressedOnce = true
                Toast.makeText(this, "Please click BACK again to exit.", Toast.LENGTH_SHORT).show()
                Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
            } else if (fragment !is DashBoardFragment) {
                supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.fl_container, DashBoardFragment())
                    .commit();
            } else {
                super.onBackPressed()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }


}
