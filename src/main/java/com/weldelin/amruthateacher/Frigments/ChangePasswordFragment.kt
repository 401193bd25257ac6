/*
 * Sends the logged-in user's old and new password to the server and reports the result with a
 * toast. The user id is read from shared preferences when the view is created and is used by
 * sendPassword when the button is pressed. On a success status the fragment pops itself off the
 * back stack.
 */
package com.weldelin.amruthateacher.Frigments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.weldelin.amruthateacher.Activity.MainActivity
import com.weldelin.amruthateacher.Pojo.SuccessPojo
import com.weldelin.amruthateacher.R
import com.weldelin.amruthateacher.Utils.Constant
import com.study.firebasecrash.Retrofit.ApiClient
import kotlinx.android.synthetic.main.fragment_change_password.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChangePasswordFragment : Fragment() {

    /**
     * Stays empty if preferences hold no id; it is filled in onViewCreated, before the button can
     * trigger sendPassword.
     */
    private var userid:String?=""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_change_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        activity?.findViewById<ImageView>(R.id.ivback)?.visibility=View.VISIBLE
        (activity as MainActivity).hideActionbar("Na")
        activity?.findViewById<TextView>(R.id.txtTitle)?.setText("Change Password")


        // Reads the id stored under Constant.PRES_ID, falling back to an empty string when the key
        // is absent.
        val  sharedPreferences = activity?.getSharedPreferences(Constant.PRES_PREFERENCE_NAME, Context.MODE_PRIVATE)
        userid = sharedPreferences?.getString(Constant.PRES_ID,"")

        view.findViewById<Button>(R.id.btnSend).setOnClickListener {
            if (valid())
                sendPassword()
        }
    }

    private fun sendPassword(){
        progress.visibility=View.VISIBLE
        // Both passwords are sent exactly as typed.
        ApiClient.getClient.staffchangepass(userid!!,edtOld.text.toString(),edtNew.text.toString()).enqueue(object : Callback<SuccessPojo> {
            override fun onFailure(call: Call<SuccessPojo>, t: Throwable) {
                // Guards against a callback arriving after the view is gone, when progress would
                // be null.
                if (view == null) return
                progress.visibility=View.GONE
                Toast.makeText(activity,"please try again later",Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(call: Call<SuccessPojo>, response: Response<SuccessPojo>) {
                if (view == null) return
                progress.visibility=View.GONE

                if (response.isSuccessful) {
                    // The server's msg is shown in both cases; only a true status closes the
                    // screen and returns to the previous fragment.
                    if (response.body()?.status!!){
                        Toast.makeText(activity,response.body()?.msg,Toast.LENGTH_SHORT).show()
                        fragmentManager?.popBackStack()
                    }else{
                        Toast.makeText(activity,response.body()?.msg,Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(activity,"please try again later",Toast.LENGTH_SHORT).show()
                }
            }

        });
    }


    /**
     * Checks the old field first, then the new one, and marks only the first empty field with an
     * error; the two values are not compared with each other.
     */
    private fun valid(): Boolean {

        if (edtOld.length()==0)
            edtOld.setError("Enter Old Password")
         else if (edtNew.length()==0)
            edtNew.setError("Enter New Password")
        else
            return true

        return false
    }
}
