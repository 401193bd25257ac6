/*
 * Turns each incoming cloud message into a notification on the Discussion channel and opens
 * MainActivity. onMessageReceived logs the message and passes it to sendNotification. That method
 * acts only when the data map has a body entry, and it forwards the value entry as the contentId
 * extra.
 */
package com.weldelin.amruthateacher.Firebase

import android.app.PendingIntent
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.weldelin.amruthateacher.Activity.MainActivity
import com.weldelin.amruthateacher.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService : FirebaseMessagingService() {
    /**
     * The channel id is passed to NotificationCompat.Builder; on API 26 and later, a channel with
     * this id must already be registered for the notification to appear.
     */
    private val CHANNEL_ID = "Discussion"
    val TAG = "FirebaseMessagingService"
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(TAG, "Dikirim dari: $remoteMessage")
        Log.d(TAG, "Dikirim dari: " + remoteMessage.data)
        if (remoteMessage.data != null) {
            sendNotification(remoteMessage)
        }
    }

    private fun sendNotification(remoteMessage: RemoteMessage) {
        var color = Color.parseColor("#ca202d")
        // Below Android M (API 23), a second accent colour replaces the first.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            color = Color.parseColor("#ffffff")
        }
        val intent: Intent
        // Only messages with a body key produce anything, and the shown title and text are fixed
        // rather than taken from the message.
        if (remoteMessage.data != null && remoteMessage.data.get("body") != null) {
            intent = Intent(this, MainActivity::class.java)
            intent.putExtra("contentId", remoteMessage.data.get("value"))
            // NEW_TASK is required to start an activity from a service context, and CLEAR_TASK
            // replaces any existing task, so MainActivity starts fresh with the extra.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            // With request code 0 and FLAG_UPDATE_CURRENT, each message updates the same
            // PendingIntent, so its extras hold the latest contentId.
            val pendingIntent =
                PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)

            val builder = NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Discussion")
                .setColor(color)
                .setContentText("New Question")
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
            // The id is always 0, so each new message replaces the notification already showing
            // instead of adding another.
            NotificationManagerCompat.from(this).notify(0, builder.build())
            // Also opens MainActivity straight away, where the system lets a service start it.
            startActivity(intent)
        }
    }



}
