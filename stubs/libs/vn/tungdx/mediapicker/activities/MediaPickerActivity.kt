// Stand-in for tungdx's media picker screen: only the helper that reads the picked items back from
// its result intent.
package vn.tungdx.mediapicker.activities

import android.app.Activity
import android.content.Intent
import vn.tungdx.mediapicker.MediaItem

class MediaPickerActivity : Activity() {
    companion object {
        const val EXTRA_MEDIA_SELECTED = "extra_media_selected"

        @JvmStatic
        fun getMediaItemSelected(data: Intent?): ArrayList<MediaItem>? =
            data?.getParcelableArrayListExtra(EXTRA_MEDIA_SELECTED)
    }
}
