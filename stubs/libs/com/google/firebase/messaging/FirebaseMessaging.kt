// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (not served by a registry reached here):
// subscribing records the topic on this device instead of telling Firebase's servers.
package com.google.firebase.messaging

class FirebaseMessaging private constructor() {
    val topics = LinkedHashSet<String>()

    /**
     * Returns nothing, where Firebase's returns a Task.
     */
    fun subscribeToTopic(topic: String) {
        topics.add(topic)
    }

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
