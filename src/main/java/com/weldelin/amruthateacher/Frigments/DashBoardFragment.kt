/*
 * Builds the dashboard screen. It shows the stored person's name and sets the "Dashboard" header
 * with the back icon hidden. It fills a three-column grid of nine menu labels handled by
 * HomeAdapter. The power icon asks for confirmation, then clears every stored preference, starts
 * LoginActivity and finishes the host activity. showAttendanceChooser offers two choices in a
 * dialog, and each choice replaces fl_container with another fragment on the back stack.
 */
package com.weldelin.amruthateacher.Frigments

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.weldelin.amruthateacher.Activity.LoginActivity
import com.weldelin.amruthateacher.Activity.MainActivity
import com.weldelin.amruthateacher.Adapter.HomeAdapter
import com.weldelin.amruthateacher.R
import com.weldelin.amruthateacher.Utils.Constant
import com.weldelin.amruthateacher.Utils.ItemDecorationAlbumColumns

class DashBoardFragment : Fragment()
{

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View?
    {
        return inflater.inflate(R.layout.fragment_dash_board, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        (activity as MainActivity).hideActionbar("Dashboard")
        activity?.findViewById<ImageView>(R.id.ivback)?.visibility = View.GONE

        // If the fragment has no activity, sharedPreferences is null, so personName is null and
        // the text view is left empty.
        var sharedPreferences: SharedPreferences? = activity?.getSharedPreferences(Constant.PRES_PREFERENCE_NAME, Context.MODE_PRIVATE)
        val personName = sharedPreferences?.getString(Constant.PRES_NAME,"")
        // The nullable result is joined with the suffix, so a missing preferences object gives the
        // text "null.............userid". println writes this to standard output.
        val userId  = sharedPreferences?.getString(Constant.PRES_ID,"") +".............userid"
        println(userId)

        // findViewById returns null when the inflated layout lacks the id, so the name and the
        // logout listener are set only when their views exist.
        if (null != requireView().findViewById<TextView>(R.id.txtName))
        {
            requireView().findViewById<TextView>(R.id.txtName).text = personName
        }

        if (null != requireView().findViewById<ImageView>(R.id.ivPower))
        {
            requireView().findViewById<ImageView>(R.id.ivPower).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?)
                {
                    // context!! throws if the fragment is detached when the icon is tapped.
                    val builder = androidx.appcompat.app.AlertDialog.Builder(context!!)
                    builder.setTitle("Logout")
                    builder.setMessage("Are you want to logout the application?")

                    builder.setPositiveButton("YES") { dialog, which ->
                        var sharedPreferences: SharedPreferences? = activity?.getSharedPreferences(Constant.PRES_PREFERENCE_NAME, Context.MODE_PRIVATE)
                        // clear() removes every key in this preferences file, not just the login
                        // data. commit() writes synchronously, so the data is gone before
                        // LoginActivity starts.
                        sharedPreferences?.edit()?.clear()?.commit()
                        val intent = Intent(context, LoginActivity::class.java)
                        startActivity(intent)
                        // Finishing the activity keeps the Back button from returning to the
                        // dashboard after logout.
                        activity?.finish()
                    }

                    builder.setNegativeButton("No") { dialog, which ->
                        dialog.dismiss()
                    }
                    builder.show()
                }
            })
        }

        // The grid shows labels in insertion order. With three spans, the nine entries fill three
        // rows of three.
        var list = ArrayList<String>()
        list.add("Profile")
        list.add("Circular")
        list.add("Attendance")
        list.add("Timetable")
        list.add("Homework")
        list.add("Download Center")
        list.add("Lesson Plan")
        list.add("Approve Leave")
        list.add("Change Password")

        requireView().findViewById<RecyclerView>(R.id.rvHome)?.layoutManager = GridLayoutManager(activity,3)
        requireView().findViewById<RecyclerView>(R.id.rvHome)?.addItemDecoration(ItemDecorationAlbumColumns(2, 3))
        // The adapter receives this fragment's manager, so fragments it opens replace content
        // through the same manager used by showAttendanceChooser.
        val homeAdapter = HomeAdapter(list,activity,fragmentManager)
        requireView().findViewById<RecyclerView>(R.id.rvHome)?.adapter = homeAdapter
    }

    private fun showAttendanceChooser() {
        val dialogView = LayoutInflater.from(activity).inflate(R.layout.my_dialog, null)
        val builder = AlertDialog.Builder(activity)
        builder.setView(dialogView)
        // show() returns the dialog it creates, and the option listeners keep it so they can
        // dismiss it before navigating.
        val dialog = builder.show()
        dialogView.findViewById<TextView>(R.id.txtAdd).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                dialog.dismiss()
                val ft = fragmentManager?.beginTransaction()
                // addToBackStack makes Back return to the dashboard. If fragmentManager is null
                // because the fragment is detached, the safe calls skip the navigation.
                ft?.replace(R.id.fl_container, SelectionFragment())?.addToBackStack("")?.commit()

            }

        })
        dialogView.findViewById<TextView>(R.id.txtView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                dialog.dismiss()
                val ft = fragmentManager?.beginTransaction()
                // The second option uses the same replace-and-back-stack path, but opens
                // AttendanceReportFragment.
                ft?.replace(R.id.fl_container, AttendanceReportFragment())?.addToBackStack("")?.commit()
            }
        })

    }

}
