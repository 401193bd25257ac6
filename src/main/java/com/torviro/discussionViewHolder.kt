/*
 * Binds a question's name, comment and date into a row_discussion layout and wires three taps.
 * Send posts the trimmed reply as the user whose id is kept in shared preferences. Audio hands the
 * question id and the row position to the screen. Replies swaps ReplaylistFragment into
 * fl_container.
 */
package com.torviro

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.weldelin.amruthateacher.Frigments.ReplaylistFragment
import com.weldelin.amruthateacher.Pojo.LoginPojo
import com.weldelin.amruthateacher.Pojo.Questions
import com.weldelin.amruthateacher.R
import com.weldelin.amruthateacher.Utils.Constant
import com.study.firebasecrash.Retrofit.ApiClient

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * One question of a discussion: a typed reply is sent here, an audio reply goes to OnAudioReply,
 * and "Replies" opens ReplaylistFragment.
 */
class discussionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * The row's context must be an AppCompatActivity; create inflates with the parent's context,
     * so the list has to live in one.
     */
    private val activity = itemView.context as AppCompatActivity
    private val manager: FragmentManager = activity.supportFragmentManager

    companion object {
        fun create(parent: ViewGroup): discussionViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.row_discussion, parent, false)
            return discussionViewHolder(view)
        }
    }

    fun bind(question: Questions?, contentId: String, onAudioReply: OnAudioReply) {
        // A null question leaves the row's views and listeners exactly as an earlier bind left
        // them.
        if (question != null) {
            itemView.findViewById<TextView>(R.id.tvName).text = question.firstname
            itemView.findViewById<TextView>(R.id.tvQuestion).text = question.getComment()
            itemView.findViewById<TextView>(R.id.tvDate).text = question.getPostDate()

            val etReply = itemView.findViewById<EditText>(R.id.etReply)
            // The listener is replaced on every bind, so each tap uses the question currently
            // bound to this recycled row.
            itemView.findViewById<TextView>(R.id.tvSend).setOnClickListener {
                val reply = etReply.text.toString().trim()
                // Text that is empty or only whitespace flags the field and sends nothing.
                if (reply.isEmpty()) {
                    etReply.error = "Enter reply"
                    return@setOnClickListener
                }
                // getString gets a non-null default here, so the !! does not throw when the key is
                // missing.
                val userid = activity.getSharedPreferences(Constant.PRES_PREFERENCE_NAME, Context.MODE_PRIVATE)
                    .getString(Constant.PRES_ID, "")!!
                // The question must carry a non-null id; the reply goes to this content and
                // question.
                ApiClient.getClient.replyComment(userid, contentId, question.id!!, reply).enqueue(object : Callback<LoginPojo> {
                    override fun onFailure(call: Call<LoginPojo>, t: Throwable) {
                        Toast.makeText(activity, "Please try later", Toast.LENGTH_SHORT).show()
                    }

                    // Success needs both an HTTP success and status true. Only then is the field
                    // cleared; otherwise the typed reply stays and the server's msg, or a fallback
                    // text, is shown.
                    override fun onResponse(call: Call<LoginPojo>, response: Response<LoginPojo>) {
                        if (response.isSuccessful && response.body()?.status == true) {
                            etReply.setText("")
                            Toast.makeText(activity, "Successfully posted", Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(activity, response.body()?.msg ?: "something went wrong", Toast.LENGTH_SHORT).show()
                        }
                    }
                })
            }

            itemView.findViewById<TextView>(R.id.tvAudio).setOnClickListener {
                // The position is read at tap time and sent as text; it can be
                // RecyclerView.NO_POSITION, which is -1, while the row is being removed.
                onAudioReply.onAudio(question.id!!, bindingAdapterPosition.toString())
            }

            itemView.findViewById<TextView>(R.id.tvReplies).setOnClickListener {
                // Each tap adds a back-stack entry named "replies", so Back returns to the
                // question list.
                val fragment = ReplaylistFragment.newInstance(contentId, question.id!!)
                manager.beginTransaction().replace(R.id.fl_container, fragment)
                    .addToBackStack("replies").commit()
            }
        }
    }

    /**
     * The screen implements this and receives the question id and the row position as a string.
     */
    interface OnAudioReply {
        fun onAudio(id: String, position: String)
    }
}
