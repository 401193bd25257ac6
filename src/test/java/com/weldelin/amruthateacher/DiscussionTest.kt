/*
 * Covers the discussion feature. MyFirebaseMessagingService turns a push into a MainActivity start
 * and a notification, and MainActivity opened with a contentId extra shows ViewDiscussionFragment.
 * From that list the teacher posts text and audio replies to the portal and opens
 * ReplaylistFragment. AudioRecorderActivity is never run: the test writes a file at the path the
 * app gave it and feeds back the result.
 */
package com.weldelin.amruthateacher

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cafe.adriel.androidaudiorecorder.AudioRecorderActivity
import com.google.firebase.messaging.RemoteMessage
import com.weldelin.amruthateacher.Activity.MainActivity
import com.weldelin.amruthateacher.Firebase.MyFirebaseMessagingService
import com.study.firebasecrash.Retrofit.ApiClient
import com.weldelin.amruthateacher.Frigments.DashBoardFragment
import com.weldelin.amruthateacher.Frigments.ReplaylistFragment
import com.weldelin.amruthateacher.Frigments.ViewDiscussionFragment
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

class DiscussionTest : AppTest() {
    /** A push with a body opens MainActivity carrying its value as contentId; one without a body does nothing. */
    @Test
    fun pushMessageOpensTheDiscussion() {
        val service = Robolectric.setupService(MyFirebaseMessagingService::class.java)
        // Pushes are delivered by calling onMessageReceived directly. Its value becomes the
        // contentId extra, and the body decides whether anything happens.
        service.onMessageReceived(RemoteMessage(mapOf("body" to "New question", "value" to "1")))
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        assertEquals("1", started.getStringExtra("contentId"))
        // Both flags are set, so the discussion starts in a new task that replaces any screens
        // already open.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, started.flags)

        service.onMessageReceived(RemoteMessage(mapOf("value" to "1")))
        // Without a body, no activity is started.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    /** Content 1's discussion: its questions, 10 a page; a typed reply, an audio reply, then both in the reply list. */
    @Test
    fun discussionListsQuestionsAndTakesReplies() {
        storeUser()
        // contentId 1 makes MainActivity open the discussion instead of the dashboard.
        val open = Intent(app, MainActivity::class.java).putExtra("contentId", "1")
        val main = Robolectric.buildActivity(MainActivity::class.java, open).setup().get()
        waitFor("discussion") { current(main) is ViewDiscussionFragment }
        assertEquals("All Discussions", main.findViewById<TextView>(R.id.txtTitle).text.toString())
        val list = main.findViewById<RecyclerView>(R.id.rvpendingdestitutes)
        // Questions come 10 to a page. Scrolling to the last row loads the next page, adding 2 for
        // a total of 12.
        waitFor("first page") { list.adapter?.itemCount == 10 }
        // Row 0 is question 12, the newest; its first three texts are name, question and time.
        assertEquals(listOf("Isha", "Do plants breathe at night?", "2026-11-23 10:55:00"), texts(row(list, 0)).take(3))
        list.scrollToPosition(9)
        waitFor("second page") { list.adapter!!.itemCount == 12 }
        assertEquals("What does the root do?", row(list, 11).findViewById<TextView>(R.id.tvQuestion).text.toString())
        list.scrollToPosition(0)
        val question = row(list, 0)

        // Reply by text to question 12: empty is refused, a typed reply is stored.
        val replies = portal.store.rows("replies")
        val reply = question.findViewById<EditText>(R.id.etReply)
        // Sending an empty reply sets an error on the field and posts nothing.
        question.findViewById<View>(R.id.tvSend).performClick()
        assertEquals("Enter reply", reply.error.toString())
        reply.setText("They take in oxygen at night too.")
        question.findViewById<View>(R.id.tvSend).performClick()
        waitFor("text reply") { ShadowToast.getTextOfLatestToast() == "Successfully posted" }
        // On success, the field is cleared.
        assertEquals("", reply.text.toString())
        val text = replies.last()
        // The stored reply has question 12, content 1, teacher 1, type text, and the typed text as
        // comment.
        assertEquals(listOf("12", "1", "1", "text", "They take in oxygen at night too."),
            listOf(text["question_id"], text["content_id"], text["teacher_id"], text["type"], text["comment"]))

        // Reply by audio: the recorder opens for result; it writes its file at the given path and returns OK.
        question.findViewById<View>(R.id.tvAudio).performClick()
        // Audio is recorded by AudioRecorderActivity, started for result with the path to write
        // to.
        val recorder = shadowOf(main).nextStartedActivityForResult
        assertEquals(AudioRecorderActivity::class.java.name, recorder.intent.component!!.className)
        val recording = File(recorder.intent.getStringExtra(AudioRecorderActivity.EXTRA_FILE_PATH)!!)
        // The test acts as the recorder: it creates the parent folder and writes known bytes where
        // the app asked.
        val sound = "RIFF-recorded-answer".toByteArray()
        recording.parentFile!!.mkdirs()
        recording.writeBytes(sound)
        // Clears the earlier success toast so the wait below needs a new one.
        ShadowToast.reset()
        // RESULT_OK makes the app upload the file at that path.
        shadowOf(main).receiveResult(recorder.intent, Activity.RESULT_OK, null)
        waitFor("audio reply") { ShadowToast.getTextOfLatestToast() == "Successfully posted" }
        val audio = replies.last()
        // For audio, comment holds the stored file's name, and the portal keeps the uploaded bytes
        // under audio/ plus that name, unchanged.
        assertEquals(listOf("12", "1", "1", "audio"), listOf(audio["question_id"], audio["content_id"], audio["teacher_id"], audio["type"]))
        assertArrayEquals(sound, portal.store.files.getValue("audio/" + audio["comment"]))

        // The reply list of question 12 shows both.
        question.findViewById<View>(R.id.tvReplies).performClick()
        waitFor("reply list") { current(main) is ReplaylistFragment }
        assertEquals("Reply List", main.findViewById<TextView>(R.id.txtTitle).text.toString())
        val shown = main.findViewById<RecyclerView>(R.id.rvList)
        waitFor("replies") { shown.adapter?.itemCount == 2 }
        assertEquals(listOf("Anita Sharma", "They take in oxygen at night too."), texts(row(shown, 0)).take(2))
        // The audio reply is listed as its file's address: the portal base URL, then
        // uploads/audio/, then the stored name.
        assertEquals(listOf("Anita Sharma", portal.baseUrl + "uploads/audio/" + audio["comment"]), texts(row(shown, 1)).take(2))
    }

    /** The push is also posted on the app's channel as a notification whose tap opens the discussion. */
    @Test
    fun pushMessageIsPostedAsNotification() {
        val service = Robolectric.setupService(MyFirebaseMessagingService::class.java)
        service.onMessageReceived(RemoteMessage(mapOf("body" to "New question", "value" to "1")))
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val posted = shadowOf(manager).allNotifications.single()
        // The notification is posted on the channel named by notification_channel_id.
        assertEquals(app.getString(R.string.notification_channel_id), posted.channelId)
        // Its PendingIntent carries the same contentId extra.
        assertEquals("1", shadowOf(posted.contentIntent).savedIntent.getStringExtra("contentId"))
    }

    /** Opened from a push, the top back icon leaves the discussion for the dashboard. */
    @Test
    fun topBackFromPushedDiscussionShowsDashboard() {
        storeUser()
        val open = Intent(app, MainActivity::class.java).putExtra("contentId", "1")
        val main = Robolectric.buildActivity(MainActivity::class.java, open).setup().get()
        val list = screen<ViewDiscussionFragment>(main).requireView().findViewById<RecyclerView>(R.id.rvpendingdestitutes)
        waitFor("first page") { list.adapter?.itemCount == 10 }
        main.findViewById<View>(R.id.ivback).performClick()
        // Looking up DashBoardFragment as the shown screen is this test's check.
        screen<DashBoardFragment>(main)
    }

    /** Back while an audio reply is being sent, whether the portal answers or the request fails: the app keeps running. */
    @Test
    fun leftWhileAnAudioReplyIsSent() {
        storeUser()
        // On the first pass the portal answers the upload; on the second the upload goes to a
        // closed port and fails.
        for (url in listOf(portal.baseUrl, closedPort())) {
            // Questions always load from the portal; only the upload uses url.
            ApiClient.BASE_URL = portal.baseUrl
            val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("contentId", "1")).setup().get()
            waitFor("discussion") { current(main) is ViewDiscussionFragment }
            val list = main.findViewById<RecyclerView>(R.id.rvpendingdestitutes)
            waitFor("questions") { (list.adapter?.itemCount ?: 0) > 0 }
            row(list, 0).findViewById<View>(R.id.tvAudio).performClick()
            val recorder = shadowOf(main).nextStartedActivityForResult
            // Writes 64 bytes at the given path so the upload has a file to send.
            File(recorder.intent.getStringExtra(AudioRecorderActivity.EXTRA_FILE_PATH)!!).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(64)) }
            ApiClient.BASE_URL = url
            shadowOf(main).receiveResult(recorder.intent, Activity.RESULT_OK, null)
            // Back is pressed right after the result, while the upload is still pending.
            main.onBackPressedDispatcher.onBackPressed()
            idleFor(1000)
            // Opened from a push, back lands on the dashboard, and the upload's end, whether an
            // answer or a failure, does not move the app off it.
            assertEquals(DashBoardFragment::class.java, current(main)?.javaClass)
        }
    }
}
