package com.weldelin.amruthateacher.Activity

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log

import com.weldelin.amruthateacher.R

class TestApplication : Application() {
    private var channelId: String = ""
    override fun onCreate() {
        super.onCreate()

        createNotificationChannel()


       // Mails the crash, then hands it on to the default handler installed before, which shows
       // the system crash dialog and ends the process.
       val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
       Thread.setDefaultUncaughtExceptionHandler(object : Thread.UncaughtExceptionHandler{
           override fun uncaughtException(thread: Thread, ex: Throwable) {
               handleUncaughtException(thread,ex)
               defaultHandler?.uncaughtException(thread, ex)
           }

       })
    }
    /**
     * Sends the full stack trace as an email draft.
     */
    fun handleUncaughtException(thread: Thread?, e: Throwable) {
        var  stackTrace= Log.getStackTraceString(e)
        val emailIntent = Intent(Intent.ACTION_SEND)
        emailIntent.type = "message/rfc822"
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf<String>("developer@mail.example"))
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "MyApp Crash log file")
        emailIntent.putExtra(Intent.EXTRA_TEXT, stackTrace)
        // NEW_TASK is required because startActivity is called from an application context, not an
        // activity.
        emailIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(emailIntent)
    }

    private fun createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id comes from a string resource, so notification code must use the same
            // resource to post on this channel.
            channelId = applicationContext.getString(R.string.notification_channel_id);
            val name = "Teacher";
            val description = "Discussion Messages";
            // IMPORTANCE_HIGH lets discussion messages appear as heads-up alerts; once created,
            // the user-visible importance cannot be changed by calling this again.
            val importance = NotificationManager.IMPORTANCE_HIGH;
            val channel = NotificationChannel(channelId, name, importance)
            channel.description = description;
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager;
            // Creating an existing channel is a no-op, so calling this on every app start is
            // harmless.
            notificationManager.createNotificationChannel(channel);
        }
    }
}
