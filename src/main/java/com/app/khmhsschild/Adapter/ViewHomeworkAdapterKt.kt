/*
 * Maps a URL's extension to a MIME type through MimeTypeMap, or null if the type is unknown.
 */
package com.app.khmhsschild.Adapter

import android.webkit.MimeTypeMap

fun getMimeType(url: String?): String? {
    var type: String? = null
    val extension = MimeTypeMap.getFileExtensionFromUrl(url)
    if (extension != null) {
        val mime = MimeTypeMap.getSingleton()
        type = mime.getMimeTypeFromExtension(extension)
    }
    return type
}
