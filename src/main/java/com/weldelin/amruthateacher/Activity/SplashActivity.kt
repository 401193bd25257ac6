/*
 * Shows a splash for 3000 ms and subscribes to the "Discussion" messaging topic. If the launch
 * intent has an extra named "value", its text is kept as contentId. When the delay ends, a missing
 * stored user id opens login; otherwise MainActivity opens as the root of a fresh task with
 * contentId passed on. The splash finishes in both cases, and onDestroy cancels the pending
 * switch.
 */
package com.weldelin.amruthateacher.Activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler

import androidx.appcompat.app.AppCompatActivity

import com.weldelin.amruthateacher.R
import com.weldelin.amruthateacher.Utils.Constant
import com.google.firebase.messaging.FirebaseMessaging

class SplashActivity : AppCompatActivity() {

    /**
     * The delay is in milliseconds.
     */
    private val SPLASH_TIME_OUT = 3000L

    private  var contentId: String? = ""
    private val handler = Handler()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        FirebaseMessaging.getInstance().subscribeToTopic("Discussion")

        if (intent.extras != null) {
            // Every extra key is logged, but only "value" is kept. toString turns a non-string
            // value into its text form.
            for (key in intent.extras!!.keySet()) {
                println("key......$key");
                if (key == "value") {
                    contentId = intent.extras!!.get(key).toString()
                }
            }
        }


        handler.postDelayed(object : Runnable {
            override fun run() {
                val preferences =
                    getSharedPreferences(Constant.PRES_PREFERENCE_NAME, Context.MODE_PRIVATE)
                // The default "" makes a missing id count the same as an empty one, meaning no
                // user is signed in.
                if (preferences?.getString(Constant.PRES_ID, "") == "") {

                    startActivity(Intent(this@SplashActivity, LoginActivity::class.java))
                } else {

                    intent = Intent(this@SplashActivity, MainActivity::class.java)
                    intent.putExtra("contentId", contentId)
                    // CLEAR_TASK together with NEW_TASK removes the splash and every other
                    // activity in the task, leaving MainActivity as the only one.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                }

                finish()
            }
        }, SPLASH_TIME_OUT)
    }

    override fun onDestroy() {
        // Leaving the splash before the delay runs out opens no next screen.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
