/*
 * Checks the app's launch path under Robolectric. It covers the splash screen's delayed routing,
 * the application's notification channel, and its crash handler, which sends the stack trace as a
 * mail intent and then hands the exception on. The main looper is idled by exact durations, so the
 * 3-second delay is tested from both sides.
 */
package com.weldelin.amruthateacher

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.google.firebase.messaging.FirebaseMessaging
import com.weldelin.amruthateacher.Activity.LoginActivity
import com.weldelin.amruthateacher.Activity.MainActivity
import com.weldelin.amruthateacher.Activity.SplashActivity
import com.weldelin.amruthateacher.Activity.TestApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class StartTest : AppTest() {
    /** The splash subscribes to "Discussion", waits 3 s, then routes by the stored id. */
    @Test
    fun splashRoutesToLoginOrMain() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertTrue(FirebaseMessaging.getInstance().topics.contains("Discussion"))
        // 2900 ms is just short of the delay, so no screen may have started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900))
        assertNull(shadowOf(splash).nextStartedActivity)
        // Another 100 ms reaches 3000 ms. With no stored user, the route is the login screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)

        storeUser()
        // The push's "value" extra is expected to reach MainActivity as "contentId": "7" goes in
        // and "7" comes out.
        val push = Intent(app, SplashActivity::class.java).putExtra("value", "7")
        val again = Robolectric.buildActivity(SplashActivity::class.java, push).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val started = shadowOf(again).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        assertEquals("7", started.getStringExtra("contentId"))
        // The flags are compared as an exact set. Together they clear the splash's task, so Back
        // cannot return to it.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, started.flags)
    }

    /** The application's channel named by R.string.notification_channel_id, and a crash mailed as a stack trace. */
    @Test
    fun applicationCreatesChannelAndMailsCrashes() {
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channel = manager.getNotificationChannel(app.getString(R.string.notification_channel_id))
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.importance)

        (app as TestApplication).handleUncaughtException(Thread.currentThread(), IllegalStateException("boom"))
        val mail = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, mail.action)
        // The mailed text must include the exception's class and its message.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains("IllegalStateException: boom"))
    }

    /** After the mail, an uncaught exception goes on to the handler installed before, which ends the process. */
    @Test
    fun crashGoesOnToThePreviousHandler() {
        val before = Thread.getDefaultUncaughtExceptionHandler()
        val passedOn = mutableListOf<Throwable>()
        // This recorder is installed before onCreate, so the application captures it as the
        // handler to pass exceptions on to.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> passedOn.add(e) }
        try {
            app.onCreate()
            val boom = IllegalStateException("boom")
            // Throwing on a separate thread makes the exception truly uncaught. join waits until
            // both the mail and the pass-on have run.
            Thread { throw boom }.apply { start(); join() }
            assertEquals(Intent.ACTION_SEND, shadowOf(app).nextStartedActivity.action)
            assertEquals(listOf(boom), passedOn)
        } finally {
            // Restores the JVM-wide handler so that later tests don't inherit the recorder.
            Thread.setDefaultUncaughtExceptionHandler(before)
        }
    }
}
