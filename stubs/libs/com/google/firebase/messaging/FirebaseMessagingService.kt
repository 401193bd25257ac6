// Stand-in for Firebase Cloud Messaging's service base class: the system (or a test) hands each
// incoming message to onMessageReceived; there is no connection to Firebase.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class FirebaseMessagingService : Service() {
    open fun onMessageReceived(remoteMessage: RemoteMessage) {}

    override fun onBind(intent: Intent?): IBinder? = null
}
