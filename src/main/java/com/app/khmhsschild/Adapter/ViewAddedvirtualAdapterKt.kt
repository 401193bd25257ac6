/*
 * Maps a URL's file extension to a MIME type, returning null when none is known.
 */
package com.app.khmhsschild.Adapter

import android.webkit.MimeTypeMap

fun getMimeTypeFile(url: String?): String? {
    var type: String? = null
    val extension = MimeTypeMap.getFileExtensionFromUrl(url)
    if (extension != null) {
        type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
    }
    return type
}
