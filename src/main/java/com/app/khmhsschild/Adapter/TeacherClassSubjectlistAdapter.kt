/*
 * Lists a teacher's class-subject entries, labelling each row with class, section and subject
 * name, and provides two tap actions per row. Rows are inflated from row_classsubject into
 * TeacherClassSubjectlistAdapterViewholder, which supplies the views bound here. The add action
 * opens LessonListFragment and the view action opens VirtualLessonlistFragment, each for the row's
 * subjectGroupSubjectId, through the supplied FragmentManager.
 */
package com.app.khmhsschild.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.app.khmhsschild.SubjectList.LessonListFragment
import com.weldelin.amruthateacher.Frigments.VirtualLessonlistFragment
import com.weldelin.amruthateacher.Pojo.TeacherClassSubjectDetails
import com.weldelin.amruthateacher.R

class TeacherClassSubjectlistAdapter(
    var data: List<TeacherClassSubjectDetails>?,
    var activity: FragmentActivity?,
    var fragmentManager: FragmentManager
) : RecyclerView.Adapter<TeacherClassSubjectlistAdapterViewholder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TeacherClassSubjectlistAdapterViewholder {
        // The parent is passed for layout params with attachToRoot false, because RecyclerView
        // attaches the row itself.
        val view: View = LayoutInflater.from(activity).inflate(R.layout.row_classsubject, parent, false)


        return TeacherClassSubjectlistAdapterViewholder(view)
    }

    override fun getItemCount(): Int {
        // Throws when data is null, so a list must be set before the adapter is used; an empty
        // list shows no rows.
        return data!!.size
    }

    override fun onBindViewHolder(holder: TeacherClassSubjectlistAdapterViewholder, position: Int) {
        // Joins class name and section with a space, e.g. "5" and "A" give "5 A"; a null field
        // appears as the text null.
        holder.tvclass.setText(data?.get(position)?.classname + " " + data?.get(position)?.section)

        holder.tvchaptersubject.setText(data?.get(position)?.name)

        holder.tvAdd.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                try {
                    val subject: TeacherClassSubjectDetails =
                        this@TeacherClassSubjectlistAdapter.data!![position]
                    // A null subjectGroupSubjectId throws here, and the catch below swallows it,
                    // so the tap leaves the screen unchanged.
                    var fragmentChapter: Fragment = LessonListFragment.newInstance(
                        subject.subjectGroupSubjectId!!,
                        "",
                        "",
                        ""
                    )
                    // Swaps the fragment in fl_container and records the change on the back stack,
                    // so Back returns to this list.
                    fragmentManager.beginTransaction().replace(R.id.fl_container, fragmentChapter)
                        .addToBackStack("").commit()
                } catch (_: Exception) {
                }
            }
        })

        holder.tvView.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                try {
                    val subject: TeacherClassSubjectDetails =
                        this@TeacherClassSubjectlistAdapter.data!![position]

                    // Same flow as the add action; only the opened fragment differs.
                    var fragmentChapter: Fragment = VirtualLessonlistFragment.newInstance(
                        subject.subjectGroupSubjectId!!,
                        "",
                        "",
                        ""
                    )
                    fragmentManager.beginTransaction().replace(R.id.fl_container, fragmentChapter)
                        .addToBackStack("").commit()
                } catch (_: Exception) {
                }
            }
        })
    }

}
