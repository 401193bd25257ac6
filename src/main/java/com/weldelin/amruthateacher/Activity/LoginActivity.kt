/*
 * Signs a user in. A tap on login checks that both fields are non-empty, then sends them through
 * userLogin asynchronously. If the response status is true, the returned id, name and employee id
 * go into private shared preferences, MainActivity opens and this screen finishes. Those stored
 * values are what SplashActivity checks on later launches, and MainActivity's logout clears them.
 * A second link opens ForgotPasswordActivity.
 */
package com.weldelin.amruthateacher.Activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.weldelin.amruthateacher.Pojo.LoginPojo
import com.weldelin.amruthateacher.R
import com.weldelin.amruthateacher.Utils.Constant
import com.study.firebasecrash.Retrofit.ApiClient

import kotlinx.android.synthetic.main.activity_login_new.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_new)
    }

    override fun onStart() {
        super.onStart()
        // Listeners are set in onStart, so they are set again each time the screen becomes
        // visible. Each call replaces the view's previous listener rather than adding another.
        findViewById<LinearLayout>(R.id.btnLogin)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (valid()) {
                    getLogin()
                }
            }
        })

        findViewById<TextView>(R.id.txtForgot)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                startActivity(Intent(this@LoginActivity, ForgotPasswordActivity::class.java))
            }
        })
    }

    /**
     * The fields are checked in order, and only the first empty one gets an error. For example, if
     * both are empty, only the username is marked.
     */
    private fun valid(): Boolean {
        if (edtUsername.text.length == 0) {
            edtUsername.setError("Enter UserName")
        } else if (edtPassword.text.length == 0) {
            edtPassword.setError("Enter Password")
        } else {
            return true
        }

        return false
    }

    private fun getLogin() {
        findViewById<ProgressBar>(R.id.progress)?.visibility = View.VISIBLE
        val loginCall = ApiClient.getClient.userLogin(edtUsername.text.toString(), edtPassword.text.toString())
        loginCall.enqueue(object : Callback<LoginPojo> {
            // A network failure only hides the spinner, with no message to the user.
            override fun onFailure(call: Call<LoginPojo>, t: Throwable) {
                findViewById<ProgressBar>(R.id.progress)?.visibility = View.GONE
            }

            override fun onResponse(call: Call<LoginPojo>, response: Response<LoginPojo>) {
                findViewById<ProgressBar>(R.id.progress)?.visibility = View.GONE
                if (response.isSuccessful) {
                    if (response.body()?.status!!) {
                        try {
                            Toast.makeText(this@LoginActivity, response.body()?.msg, Toast.LENGTH_SHORT).show()
                        }catch (e:Exception){ }
                        // A non-empty PRES_ID stored here is what later sends SplashActivity
                        // straight to MainActivity.
                        val editor = getSharedPreferences(Constant.PRES_PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
                        editor.putString(Constant.PRES_ID, response.body()?.id!!)
                        editor.putString(Constant.PRES_NAME, response.body()?.name!!)
                        editor.putString(Constant.PRES_EMP_ID, response.body()?.empId!!)
                        // commit writes synchronously, so the values are saved before MainActivity
                        // starts and reads them.
                        editor.commit()
                        startActivity(Intent(this@LoginActivity, MainActivity::class.java))
                        // Finishing removes login from the task, so back from MainActivity does
                        // not return here.
                        finish()
                    } else {
                        try {
                            Toast.makeText(this@LoginActivity, response.body()?.msg, Toast.LENGTH_SHORT).show()
                        }catch (e:Exception){ }
                    }
                }
            }

        })
    }

}
