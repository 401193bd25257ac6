// Stand-in for tungdx's media picker utilities: the largest power-of-two sample size that keeps the
// decoded image at least as large as the requested size.
package vn.tungdx.mediapicker.utils

import android.graphics.BitmapFactory

object MediaUtils {
    @JvmStatic
    fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        var inSampleSize = 1
        if (options.outHeight > reqHeight || options.outWidth > reqWidth) {
            val halfHeight = options.outHeight / 2
            val halfWidth = options.outWidth / 2
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }
}
