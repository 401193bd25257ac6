/*
 * Shows the teacher home menu as a grid or list of titled icons and turns a tap on a row's icon
 * into navigation. HomeAdapter binds each title from items and picks an icon by row position. The
 * same position decides the tap action: some taps swap a fragment into fl_container, the
 * attendance tap opens a two-choice dialog, and the download, syllabus and leave taps ask for
 * confirmation before opening a web page. Icons and actions are tied to positions 0 to 8, so the
 * items list must keep that order for titles to match their icons and actions.
 */
package com.weldelin.amruthateacher.Adapter

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.weldelin.amruthateacher.Frigments.AttendanceReportFragment
import com.weldelin.amruthateacher.Frigments.ChangePasswordFragment
import com.weldelin.amruthateacher.Frigments.CircularFragment
import com.weldelin.amruthateacher.Frigments.HomeWorkFragment
import com.weldelin.amruthateacher.Frigments.ProfileFragment
import com.weldelin.amruthateacher.Frigments.RemarkFragment
import com.weldelin.amruthateacher.Frigments.RemarkViewFragment
import com.weldelin.amruthateacher.Frigments.SelectionFragment
import com.weldelin.amruthateacher.Frigments.TeacherClassSubjectlistHomeworkFragment
import com.weldelin.amruthateacher.Frigments.ViewHomeworkFragment
import com.weldelin.amruthateacher.Frigments.WorkScheduleNewFragment
import com.weldelin.amruthateacher.R

/**
 * The context and fragmentManager are nullable, but binding dereferences context with !!, so a
 * null activity fails at the first bind, while a null fragmentManager only makes fragment taps do
 * nothing.
 */
class HomeAdapter(
    val items: ArrayList<String>,
    val context: FragmentActivity?,
    val fragmentManager: FragmentManager?
) :
    RecyclerView.Adapter<HomeViewholder>() {

    /**
     * Returns the same list object as items, so changes made through it change what the adapter
     * shows.
     */
    val values: ArrayList<String>
        get() = items

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeViewholder {

        // Inflating with parent and false sizes the row from the RecyclerView's layout params
        // without attaching it, which RecyclerView requires.
        val itemView =
            LayoutInflater.from(
                context
            )
                .inflate(R.layout.row_home_new, parent, false)
        return HomeViewholder(
            itemView
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: HomeViewholder, position: Int) {

        // Throws IndexOutOfBounds only if items shrinks without a notify call, because position
        // comes from getItemCount.
        holder.tvTitle.text = items.get(position)

        // Menu icon for each position
        var drawable: Drawable? = ContextCompat.getDrawable(context!!, R.drawable.ic_first)
        // The first icon is also the default, so any row past position 8 (for example a tenth
        // title at position 9) shows the first icon.
        if (position == 0) {
            drawable = ContextCompat.getDrawable(context!!, R.drawable.ic_first)
        } else if (position == 1) {
            drawable = ContextCompat.getDrawable(context!!, R.drawable.new_circular)
        } else if (position == 2) {
            drawable = ContextCompat.getDrawable(context!!, R.drawable.new_attendance)
        } else if (position == 3) {
            drawable = ContextCompat.getDrawable(context!!, R.drawable.new_time_table)
        } else if (position == 4) {
            drawable = ContextCompat.getDrawable(context!!, R.drawable.new_home_work)
        }
        else if (position == 5) {
            drawable = ContextCompat.getDrawable(context!!, R.drawable.ic_download)
        }
        else if (position == 6) {
            drawable = ContextCompat.getDrawable(context!!, R.drawable.ic_chalkboard)
        }
        else if (position == 7) {
            drawable = ContextCompat.getDrawable(context!!, R.drawable.ic_leave)
        } else if (position == 8) {
            drawable = ContextCompat.getDrawable(context!!, R.drawable.ic_lock)
        }

        Glide.with(context).load(drawable).into(holder.ivImage);
        // Only the icon is clickable, not the title, and the listener captures the bind-time
        // position, so it relies on the row being rebound if items are inserted or moved.
        holder.ivImage.setOnClickListener {

            // Position 1 opens circulars. On Android M and later it first checks write-storage
            // permission, and if the permission is missing it requests it with code 1001 and
            // stops, so the circular screen opens on a later tap once permission is granted.
            if (position == 1) {
                // Storage permission is requested before opening circulars
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context!!.checkSelfPermission(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    context.requestPermissions(
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        1001
                    )
                    return@setOnClickListener
                }
                // Each fragment switch replaces the contents of fl_container and is added to the
                // back stack, so Back returns to this home menu.
                fragmentManager?.beginTransaction()?.replace(R.id.fl_container, CircularFragment())
                    ?.addToBackStack("")?.commit()
            } else if (position == 2) {
                // Attendance has two paths, marking and viewing a report, so a dialog lets the
                // teacher pick one before navigating.
                showAttendanceChooser(context, fragmentManager)
            } else if (position == 4) {
                fragmentManager?.beginTransaction()?.replace(
                    R.id.fl_container,
                    TeacherClassSubjectlistHomeworkFragment()
                )
                    ?.addToBackStack("")?.commit()
            } else if (position == 3) {
                fragmentManager?.beginTransaction()
                    ?.replace(R.id.fl_container, WorkScheduleNewFragment())
                    ?.addToBackStack("")?.commit()
            } else if (position == 5) {
                // Positions 5, 6 and 7 open admin pages in an external browser, but only after the
                // teacher confirms through the gotoWeb dialog.
                gotoWeb(context, "http://portal.example/admin/content")
            } else if (position == 0) {
                fragmentManager?.beginTransaction()
                    ?.replace(R.id.fl_container, ProfileFragment())
                    ?.addToBackStack("")?.commit()
            } else if (position == 6) {
                gotoWeb(context, "http://portal.example/admin/syllabus")
            } else if (position == 7) {
                gotoWeb(context, "http://portal.example/admin/approve_leave")
            } else if (position == 8) {
                fragmentManager?.beginTransaction()
                    ?.replace(R.id.fl_container, ChangePasswordFragment())
                    ?.addToBackStack("")?.commit()
            }
        }


    }

}

/**
 * Builds a dialog from my_dialog, whose txtAdd opens SelectionFragment and whose txtView opens
 * AttendanceReportFragment. The dialog is dismissed before the transaction so it does not stay
 * over the new screen.
 */
private fun showAttendanceChooser(context: FragmentActivity?, fragmentManager: FragmentManager?): Unit {
    val mInflater = LayoutInflater.from(context)
    // A null root is passed because the dialog, not a parent view, hosts the layout; without a
    // root, the layout's top-level layout params are not applied.
    val dialogView = mInflater.inflate(R.layout.my_dialog, null)
    val dialog = AlertDialog.Builder(context)
        .setView(dialogView).show()

    val txtAdd = dialogView.findViewById<TextView>(R.id.txtAdd)
    val txtView = dialogView.findViewById<TextView>(R.id.txtView)

    txtAdd.setOnClickListener {
        dialog.dismiss()
        fragmentManager?.beginTransaction()?.replace(R.id.fl_container, SelectionFragment())
            ?.addToBackStack("")
            ?.commit()
    }
    txtView.setOnClickListener {
        dialog.dismiss()
        fragmentManager?.beginTransaction()
            ?.replace(R.id.fl_container, AttendanceReportFragment())?.addToBackStack("")?.commit()
    }
}

/**
 * Follows the same pattern as the attendance chooser with my_dialog_remark: txtAdd opens
 * RemarkFragment and txtView opens RemarkViewFragment.
 */
private fun showRemarkChooser(context: FragmentActivity, fragmentManager: FragmentManager?): Unit {
    val mInflater = LayoutInflater.from(context)
    val dialogView = mInflater.inflate(R.layout.my_dialog_remark, null)
    var dialog = AlertDialog.Builder(context)
        .setView(dialogView).show()

    val txtAdd = dialogView.findViewById<TextView>(R.id.txtAdd)
    val txtView = dialogView.findViewById<TextView>(R.id.txtView)

    txtAdd.setOnClickListener {
        dialog.dismiss()
        fragmentManager?.beginTransaction()?.replace(R.id.fl_container, RemarkFragment())
            ?.addToBackStack("")
            ?.commit()

    }
    txtView.setOnClickListener {
        dialog.dismiss()
        fragmentManager?.beginTransaction()
            ?.replace(R.id.fl_container, RemarkViewFragment())?.addToBackStack("")?.commit()
    }
}
/**
 * Asks the teacher to confirm before leaving the app. Continue parses url into an ACTION_VIEW
 * intent for a browser, and Cancel only closes the dialog. If context is null, Continue does
 * nothing.
 */
private fun gotoWeb(context: FragmentActivity?, url: String): Unit {
    var builder = AlertDialog.Builder(context);
    builder.setTitle("Message");
    builder.setMessage("Please login from your PC to manage this comfortably.\n\nDo you want to continue anyway?");
    builder.setPositiveButton("Continue", { dialogInterface: DialogInterface, i: Int ->

        val browserIntent = Intent(
            Intent.ACTION_VIEW, Uri.parse(
                url
            )
        )

        context?.startActivity(browserIntent)
    });
    builder.setNegativeButton(
        "Cancel",
        { dialogInterface: DialogInterface, i: Int ->
            dialogInterface.dismiss()
        }).show();
}


/**
 * Follows the same pattern with my_dialog_home: txtAdd opens HomeWorkFragment and txtView opens
 * ViewHomeworkFragment.
 */
private fun showHomeworkChooser(context: FragmentActivity, fragmentManager: FragmentManager?): Unit {
    val mInflater = LayoutInflater.from(context)
    val dialogView = mInflater.inflate(R.layout.my_dialog_home, null)
    var dialog = AlertDialog.Builder(context)
        .setView(dialogView).show()

    val txtAdd = dialogView.findViewById<TextView>(R.id.txtAdd)
    val txtView = dialogView.findViewById<TextView>(R.id.txtView)

    txtAdd.setOnClickListener {
        dialog.dismiss()
        fragmentManager?.beginTransaction()?.replace(R.id.fl_container, HomeWorkFragment())
            ?.addToBackStack("")
            ?.commit()

    }
    txtView.setOnClickListener {

        dialog.dismiss()

        fragmentManager?.beginTransaction()
            ?.replace(R.id.fl_container, ViewHomeworkFragment())?.addToBackStack("")?.commit()

    }
}
