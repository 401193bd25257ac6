/*
 * Binds one row of a unit's content list and wires four taps: play the item's video in the
 * standalone YouTube player, download its document and open it in a viewer app, show its
 * discussion fragment, and report deletion through OnDelete. The click handlers capture the
 * contentDetails and position passed to bind, so a recycled holder must be bound again before it
 * acts on a new item. A document tap enqueues a Retrofit call, and its success callback hands the
 * body to writeResponseBodyToDiskAll. That method streams the body to external storage and then
 * opens the file by Uri.
 */
package com.torviro

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Environment
import android.os.StrictMode
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.weldelin.amruthateacher.Frigments.ViewDiscussionFragment
import com.weldelin.amruthateacher.Pojo.contentDetails
import com.weldelin.amruthateacher.R
import com.weldelin.amruthateacher.Utils.Constant
import com.google.android.youtube.player.YouTubeStandalonePlayer
import com.study.firebasecrash.Retrofit.ApiClientImage

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.regex.Pattern

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class unitcontentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private var greenProgressbar: Drawable? = null
    private var TAG = ""
    private lateinit var onDeleteListener: OnDelete
    // The parent context must be an AppCompatActivity or the cast throws.
    val activity = itemView.context as AppCompatActivity
    /**
     * The discussion tap replaces R.id.fl_container through this manager, so the hosting
     * activity's layout must contain that container.
     */
    val manager: FragmentManager = activity.supportFragmentManager

    companion object {

        /**
         * The row is inflated with attachToRoot false because RecyclerView attaches it itself.
         */
        fun create(parent: ViewGroup): unitcontentViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.unit_content_row, parent, false)
            return unitcontentViewHolder(view)
        }
    }

    /**
     * Null content leaves the row's previous listeners in place; only non-null content replaces
     * them and the stored OnDelete.
     */
    fun bind(content: contentDetails?, onDelete: OnDelete, position: Int) {
        if (content != null) {
            onDeleteListener = onDelete
            itemView.findViewById<LinearLayout>(R.id.llVideo).setOnClickListener {
                if (content.videoUrl != "" && content.videoUrl != null) {
                    val videoId: String?
                    val pattern = Pattern.compile("(?<=youtu.be/|watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*")
                    val matcher = pattern.matcher(content.videoUrl)
                    if (matcher.find())
                        videoId = matcher.group()
                    else
                        videoId = ""
                    // A URL with no such marker, or with nothing after it, gets the same message
                    // as an empty URL.
                    if (videoId == null || videoId == "") {
                        Toast.makeText(activity, "Video not available", Toast.LENGTH_LONG).show()
                    } else {
                        try {
                            // The video starts 100 seconds in, autoplays, and plays full screen
                            // rather than in a lightbox.
                            val intent = YouTubeStandalonePlayer.createVideoIntent(
                                activity,//context
                                Constant.YOUTUBE_API_KEY,// google API key
                                videoId,// video ID
                                100,//start from second
                                true,//autoplay
                                false
                            )//lightbox mode
                            activity.startActivity(intent)
                        } catch (e: Exception) {
                            // A failure to build or launch the player intent is only printed, and
                            // the user sees no message.
                            e.printStackTrace()
                        }
                    }
                } else
                    Toast.makeText(activity, "Video not available", Toast.LENGTH_LONG).show()

            }
            itemView.findViewById<LinearLayout>(R.id.llFiles).setOnClickListener {
                if (content.document.isNullOrEmpty()) {
                    Toast.makeText(activity, "Document not available", Toast.LENGTH_LONG).show()
                    return@setOnClickListener
                }
                var getClient = ApiClientImage.getClient
                val call1: Call<ResponseBody> =
                    getClient.downloadFileWithDynamicUrlSync(content.document!!)
                // enqueue is asynchronous, and Retrofit on Android runs these callbacks on the
                // main thread, where the Toasts and startActivity calls inside them run.
                call1.enqueue(object : Callback<ResponseBody> {
                    override fun onResponse(
                        call: Call<ResponseBody>,
                        response: Response<ResponseBody>
                    ) {
                        if (response.isSuccessful) {
                            // The extension comes from the document path, not from the response:
                            // for .../notes.pdf it is pdf, so the file is saved as content.name
                            // plus .pdf.
                            val file = File(content.document!!)
                            val fileExtension = file.extension
                            if (!writeResponseBodyToDiskAll(response.body(), content.name, fileExtension))
                                Toast.makeText(activity, "Download failed", Toast.LENGTH_SHORT).show()
                        } else {
                            // This branch handles a non-2xx HTTP status, while onFailure handles
                            // network and transport errors.
                            Toast.makeText(activity, "something went wrong", Toast.LENGTH_SHORT)
                                .show()
                        }
                    }

                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        Toast.makeText(activity, "something went wrong", Toast.LENGTH_SHORT)
                            .show()
                    }
                })
            }

            itemView.findViewById<LinearLayout>(R.id.llDiscussion).setOnClickListener {
                try {
                    // A null id throws here and the empty catch swallows it, so the tap does
                    // nothing; addToBackStack lets Back return to this list.
                    val frag = ViewDiscussionFragment.newInstance(content.id!!)
                    manager.beginTransaction().replace(R.id.fl_container, frag)
                        .addToBackStack("discussion").commit()
                } catch (e: Exception) {
                }
            }
            itemView.findViewById<ImageView>(R.id.ivDelete).setOnClickListener {
                // position is the value captured at bind time, and a null id throws here because
                // this call is not inside a try.
                onDeleteListener.onDeleteContent(content.id!!, position)
            }
        }
    }

    interface OnDelete {
        fun onDeleteContent(id: String, position: Int)
    }

    /**
     * Returns true once the file is fully written, even if no app can open it, and false if the
     * path leaves external storage or an IOException occurs.
     */
    fun writeResponseBodyToDiskAll(
        body: ResponseBody?,
        description: String?,
        fileType: String
    ): Boolean {
        try {
            val finalPath = File(Environment.getExternalStorageDirectory().toString() + "/" + File.separator + description + "." + fileType)
            val baseDir = Environment.getExternalStorageDirectory().canonicalFile
            // Canonicalising resolves .. and repeated separators, so a description like ../x that
            // escapes the storage root is refused before any file is created.
            if (!finalPath.canonicalPath.startsWith(baseDir.path + File.separator)) {
                return false
            }
            println(body.toString() + "................body")
            var inputStream: InputStream? = null
            var outputStream: OutputStream? = null
            try {
                // The body is copied in 20000-byte chunks until read returns -1; contentLength can
                // be -1 when the length is unknown, which affects only the log line.
                val fileReader = ByteArray(20000)

                val fileSize = body!!.contentLength()
                var fileSizeDownloaded: Long = 0
                inputStream = body.byteStream()
                println(inputStream.toString() + "................body1")


                println(inputStream.toString() + "................body1")
                outputStream = FileOutputStream(finalPath)
                while (true) {
                    val read = inputStream!!.read(fileReader)
                    if (read == -1) {
                        break
                    }
                    outputStream.write(fileReader, 0, read)
                    fileSizeDownloaded += read.toLong()
                    Log.d(TAG, "file download: $fileSizeDownloaded of $fileSize")
                }
                outputStream!!.flush()
                Toast.makeText(activity, "file downloaded", Toast.LENGTH_SHORT).show()
                // Reset the VM policy so a file:// Uri can be handed to the viewer app
                StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
                val mimeType = MimeTypeMap.getSingleton()
                val fileExtension = finalPath.extension
                val type = mimeType.getMimeTypeFromExtension(fileExtension) ?: "*/*"

                val intent = Intent(Intent.ACTION_VIEW)
                val data = Uri.fromFile(finalPath)
                intent.setDataAndType(data, type)
                activity.startActivity(intent)
                return true
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(activity, "No app found to open this file", Toast.LENGTH_SHORT).show()
                // The file is already saved, so this still returns true and the caller shows no
                // failure Toast.
                return true
            } catch (e: IOException) {
                // outputStream is non-null only after FileOutputStream has opened the file, so
                // only then is there a partial file to delete.
                if (outputStream != null) finalPath.delete()
                return false
            } finally {
                if (inputStream != null) {
                    inputStream.close()
                }
                if (outputStream != null) {
                    outputStream.close()
                }
            }
        } catch (e: IOException) {
            // Catches IOException from canonicalPath and canonicalFile, and from the close calls
            // in the finally block above.
            return false
        }
    }


}
