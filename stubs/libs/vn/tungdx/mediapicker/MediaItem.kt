// Stand-in for tungdx's Android media picker (not served by a registry reached here): one picked
// image, its original Uri and the Uri of a cropped copy, if any.
package vn.tungdx.mediapicker

import android.content.Context
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore

class MediaItem(val uriOrigin: Uri?, val uriCropped: Uri?) : Parcelable {
    fun getPathOrigin(context: Context?): String {
        if (uriOrigin == null || uriOrigin.scheme != "content" || context == null) return uriOrigin?.path ?: ""
        context.contentResolver.query(uriOrigin, arrayOf(MediaStore.Images.Media.DATA), null, null, null)?.use {
            if (it.moveToFirst()) return it.getString(0)
        }
        return ""
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(uriOrigin, flags)
        dest.writeParcelable(uriCropped, flags)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<MediaItem> {
        override fun createFromParcel(source: Parcel) = MediaItem(
            source.readParcelable(Uri::class.java.classLoader), source.readParcelable(Uri::class.java.classLoader)
        )

        override fun newArray(size: Int) = arrayOfNulls<MediaItem>(size)
    }
}
