// Stand-in for the YouTube Android Player API's standalone player (not served by a registry reached
// here): the intent opens the video with whatever app views YouTube links.
package com.google.android.youtube.player

import android.app.Activity
import android.content.Intent
import android.net.Uri

object YouTubeStandalonePlayer {
    /**
     * Ignores activity and developerKey, which the library's player needs.
     */
    @JvmStatic
    fun createVideoIntent(
        activity: Activity?, developerKey: String, videoId: String,
        timeMillis: Int, autoplay: Boolean, lightboxMode: Boolean
    ): Intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=$videoId"))
        .putExtra("start_time_millis", timeMillis)
        .putExtra("autoplay", autoplay)
        .putExtra("lightbox_mode", lightboxMode)
}
