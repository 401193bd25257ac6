/*
 * Lets a staff member ask for a password reset by mobile number. Tapping submit first checks the
 * number's length with valid(), and only then does sendData() make an asynchronous
 * staffforgetPassword call. A progress spinner shows until the callback arrives. A response whose
 * status is true shows the server message and opens the login screen. Any other successful
 * response only shows the message.
 */
package com.weldelin.amruthateacher.Activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.weldelin.amruthateacher.Pojo.SuccessPojo
import com.weldelin.amruthateacher.R
import com.study.firebasecrash.Retrofit.ApiClient

import kotlinx.android.synthetic.main.activity_forgot_password.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ForgotPasswordActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password)

        btnSubmit.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                if (valid()){
                    sendData()
                }
            }
        })
    }

    private fun valid(): Boolean {
        // Only lengths 10, 11 or 12 pass; for example, 9 digits fail and 12 pass. The error is set
        // on the field itself, and no request is sent.
        if (edtMobile.text.length == 0 || edtMobile.text.length > 12 || edtMobile.text.length < 10) {
            edtMobile.setError("Enter Valid Mobile Number")
            return false
        } else {
            return true
        }
    }
    private fun sendData() {
        progress.visibility = View.VISIBLE
        // The request carries the field text exactly as typed, with no trimming.
        val resetCall = ApiClient.getClient.staffforgetPassword(edtMobile.text.toString())
        resetCall.enqueue(object  : Callback<SuccessPojo>{
            // A network failure only hides the spinner; the user sees no message.
            override fun onFailure(call: Call<SuccessPojo>, t: Throwable) {
                progress.visibility = View.GONE
            }

            override fun onResponse(call: Call<SuccessPojo>, response: Response<SuccessPojo>) {
                progress.visibility = View.GONE
                // An HTTP error response hides the spinner and shows nothing else.
                if (response.isSuccessful) {
                    if (response.body()?.status!!) {
                        try {
                            Toast.makeText(applicationContext,response.body()?.msg,Toast.LENGTH_SHORT).show()
                        }catch (e:Exception){ }
                        // This activity is not finished, so pressing back on the login screen
                        // returns here.
                        startActivity(Intent(this@ForgotPasswordActivity, LoginActivity::class.java))
                    } else {
                        try {
                            Toast.makeText(applicationContext,response.body()?.msg,Toast.LENGTH_SHORT).show()
                        }catch (e:Exception){ }
                    }
                }
            }

        })
    }

}
