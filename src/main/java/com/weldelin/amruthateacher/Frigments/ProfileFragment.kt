/*
 * Shows the signed-in staff member's profile inside MainActivity. onViewCreated sets up the host
 * toolbar, reads the stored user id from shared preferences and then calls loadProfile.
 * loadProfile requests the profile asynchronously through ApiClient and fills the text views in
 * the Retrofit callback. Dates go through parseDateToddMMyyyy before they are shown.
 */
package com.weldelin.amruthateacher.Frigments

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.weldelin.amruthateacher.Activity.MainActivity
import com.weldelin.amruthateacher.Pojo.Profile
import com.weldelin.amruthateacher.R
import com.weldelin.amruthateacher.Utils.Constant
import com.study.firebasecrash.Retrofit.ApiClient

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProfileFragment : Fragment() {

    /**
     * Set in onViewCreated before loadProfile runs; loadProfile asserts it non-null with !!.
     */
    private var userid: String? = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }
   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

       if (activity != null){
           (activity)?.findViewById<ImageView>(R.id.ivback)?.setVisibility(View.VISIBLE)
       }
       (activity as MainActivity?)!!.hideActionbar("Na")
       if (activity != null){
           (activity)?.findViewById<TextView>(R.id.txtTitle)?.text = "Profile"
       }
       val sharedpreferences = activity?.getSharedPreferences(
           Constant.PRES_PREFERENCE_NAME,
           Context.MODE_PRIVATE
       )
       // Falls back to an empty string when the key is absent.
       userid = sharedpreferences?.getString(Constant.PRES_ID, "")
       // Must come after userid is assigned, because the request uses that value.
       loadProfile()

   }


    private fun loadProfile() {
        // The spinner is shown here and hidden again in both onResponse and onFailure.
        requireView().findViewById<ProgressBar>(R.id.progress)?.setVisibility(View.VISIBLE)
        ApiClient.getClient.staffProfile(userid!!).enqueue(object : Callback<Profile> {
            override fun onResponse(
                call: Call<Profile>,
                response: Response<Profile>
            ) {
                // The reply can arrive after the view has been destroyed. requireView would then
                // throw, so the callback returns early.
                if (view == null) return
                requireView().findViewById<ProgressBar>(R.id.progress)?.setVisibility(View.GONE)
                if (response.isSuccessful) {
                    // status is asserted non-null. If it is true the views are filled; if false
                    // only a toast is shown.
                    if (response.body()?.status!!) {

                        requireView().findViewById<TextView>(R.id.txtName)?.text =
                            response.body()?.data?.name


                        requireView().findViewById<TextView>(R.id.txtDob)?.text =
                            ": " + response.body()?.data?.contactNo

                        requireView().findViewById<TextView>(R.id.txtDoj)?.text =
                            ": " + response.body()?.data?.email

                        requireView().findViewById<TextView>(R.id.tvDepartment)?.text = response.body()?.data?.designation
                        requireView().findViewById<TextView>(R.id.tvDesignation)?.text = "ID : "+response.body()?.data?.employeeId

                        // Null or empty dates leave the layout's own text in place. For example,
                        // "2021-03-05" is shown as ": 05/03/2021".
                        if (response.body()?.data?.dateOfJoining != null && response.body()?.data?.dateOfJoining != ""){
                            requireView().findViewById<TextView>(R.id.txtMob)?.text =
                                ": " + parseDateToddMMyyyy(response.body()?.data?.dateOfJoining)
                        }

                        if (response.body()?.data?.dob != null && response.body()?.data?.dob != ""){
                            requireView().findViewById<TextView>(R.id.txtMail)?.text =
                                ": " + parseDateToddMMyyyy(response.body()?.data?.dob)
                        }


                    } else {
                        // Any exception from showing the toast is swallowed.
                        try {
                            Toast.makeText(
                                activity,
                                "please try later",
                                Toast.LENGTH_SHORT
                            ).show()
                        } catch (e: Exception) {
                        }
                    }
                } else {
                    try {
                        Toast.makeText(
                            activity,
                            "server problem,please try later",
                            Toast.LENGTH_SHORT
                        ).show()
                    } catch (e: Exception) {
                    }
                }
            }

            // A network or conversion failure only hides the spinner and shows a toast. Nothing is
            // retried.
            override fun onFailure(call: Call<Profile>, t: Throwable) {
                if (view == null) return
                t.printStackTrace()

                requireView().findViewById<ProgressBar>(R.id.progress)?.setVisibility(View.GONE)
                try {
                    Toast.makeText(activity, "please try later", Toast.LENGTH_SHORT).show()
                } catch (e: Exception) {
                }
            }

        })
    }


    // Converts a yyyy-MM-dd date to dd/MM/yyyy; returns null if it cannot be parsed
    @SuppressLint("SimpleDateFormat")
    fun parseDateToddMMyyyy(time: String?): String? {
        // The result keeps the same date fields but reverses their order and uses slashes instead
        // of hyphens.
        val outputPattern = "dd/MM/yyyy"
        val inputPattern = "yyyy-MM-dd"
        val inputFormat = SimpleDateFormat(inputPattern)
        val outputFormat = SimpleDateFormat(outputPattern)
        var date: Date?
        var str: String? = null
        // On a ParseException, str stays null and null is returned.
        try {
            date = inputFormat.parse(time)
            str = outputFormat.format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return str
    }

}
