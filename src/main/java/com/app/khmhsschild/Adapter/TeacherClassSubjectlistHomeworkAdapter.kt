/*
 * Binds a list of class-subject entries to rows that show the class name with its section and the
 * subject name, and each row offers an Add and a View action. Each action reads ids from the entry
 * at the bound position and builds the matching homework fragment. It then swaps that fragment
 * into the fl_container view through the supplied fragment manager and adds the transaction to the
 * back stack, so Back returns to the list. The activity is used only to get a layout inflater.
 */
package com.app.khmhsschild.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.weldelin.amruthateacher.Frigments.HomeWorkFragment
import com.weldelin.amruthateacher.Frigments.ViewHomeworkFragment
import com.weldelin.amruthateacher.Pojo.TeacherClassSubjectDetails
import com.weldelin.amruthateacher.R

class TeacherClassSubjectlistHomeworkAdapter(var data: List<TeacherClassSubjectDetails>?,var activity: FragmentActivity?,var fragmentManager: FragmentManager): RecyclerView.Adapter<TeacherClassSubjectlistHomeworkAdapterViewholder>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TeacherClassSubjectlistHomeworkAdapterViewholder {
        val view =
            LayoutInflater.from(activity).inflate(R.layout.row_classsubject_homework, parent, false)
        return TeacherClassSubjectlistHomeworkAdapterViewholder(view)
    }

    override fun getItemCount(): Int {
        // The list must be non-null by the time the RecyclerView asks for a count, because the !!
        // makes a null list throw here.
        return data!!.size
    }

    override fun onBindViewHolder(holder: TeacherClassSubjectlistHomeworkAdapterViewholder, position: Int) {

        // Kotlin turns null operands into the text "null", so class "5" with section "A" shows "5
        // A", while a missing section shows "5 null".
        holder.tvclass.text= data?.get(position)?.classname+" "+data?.get(position)?.section
        holder.tvchaptersubject.text= data?.get(position)?.name
        holder.tvAdd.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                try {
                    // A null id makes one of the !! calls below throw, and the empty catch
                    // swallows it, so tapping an incomplete entry does nothing.
                    val subjectGroupSubjectId = data!![position].subjectGroupSubjectId
                    val classId = data!![position].classId
                    val sectionId = data!![position].sectionId
                    val homeWorkFragment =
                        HomeWorkFragment.newInstance(subjectGroupSubjectId!!, classId!!, sectionId!!)
                    fragmentManager.beginTransaction()
                        .replace(R.id.fl_container, homeWorkFragment).addToBackStack("").commit()
                }
                catch (e:Exception)
                {

                }
            }
        })

        holder.tvView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                try {
                    // These are the same ids as the Add action, plus subjectGroupId, which the
                    // view screen also takes.
                    val subjectGroupSubjectId = data!![position].subjectGroupSubjectId
                    val classId = data!![position].classId
                    val sectionId = data!![position].sectionId
                    val subjectGroupId = data!![position].subjectGroupId
                    val viewHomeworkFragment =
                        ViewHomeworkFragment.newInstance(subjectGroupSubjectId!!, classId!!, sectionId!!,subjectGroupId!!)
                    fragmentManager.beginTransaction()
                        .replace(R.id.fl_container, viewHomeworkFragment).addToBackStack("").commit()
                }
                catch (e:Exception)
                {

                }
            }
        })
    }
}
