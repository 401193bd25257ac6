/*
 * Shows one uploaded-document row and, when the download area is tapped, fetches the linked file,
 * saves it under external storage and asks another app to open it. bind fills the texts and
 * installs the click listener. The listener shows the spinner and enqueues the request. A
 * successful response hands the body to writeResponseBodyToDiskAll, which saves the file, hides
 * the spinner, shows a toast and starts an ACTION_VIEW intent. A failed call, an unsuccessful
 * response or a false result from the writer makes the caller hide the spinner and show a toast
 * instead.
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
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.weldelin.amruthateacher.Pojo.DocumentdetailsDatamodel
import com.weldelin.amruthateacher.R
import com.study.firebasecrash.Retrofit.ApiClientImage

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ViewUploadedDocViewHolder(view: View) :
    RecyclerView.ViewHolder(view) {
    private var TAG = ""
    private var greenProgressbar: Drawable? = null
    /** The activity that shows this row: its toasts and startActivity go there. */
    internal val activity = itemView.context as AppCompatActivity
    private val manager: FragmentManager = activity.supportFragmentManager

    companion object {
        /**
         * Inflates with attachToRoot false, so the RecyclerView attaches the row itself.
         */
        fun create(parent: ViewGroup): ViewUploadedDocViewHolder {

            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.row_uploaded_docs, parent, false)
            return ViewUploadedDocViewHolder(
                view

            )
        }
    }

    /**
     * A null document leaves the row's previous texts and click listener in place.
     */
    fun bind(document: DocumentdetailsDatamodel?) {
        if (document != null) {
            itemView.findViewById<TextView>(R.id.tvdate).text = document.date
            itemView.findViewById<TextView>(R.id.tvTitle).text = document.title
            itemView.findViewById<TextView>(R.id.tvDesc).text = document._class
            itemView.findViewById<TextView>(R.id.tvdescription).text = document.remark
            itemView.findViewById<TextView>(R.id.tvName).text = document.firstname
            // For example, class "5" and section "B" give "5 B".
            itemView.findViewById<TextView>(R.id.tvclass).text = document._class + " " + document.section

            // Each bind replaces the listener, so a recycled row always downloads the document it
            // last bound.
            itemView.findViewById<LinearLayout>(R.id.llDownload).setOnClickListener {
                // A missing link stops here, before the spinner is shown, so there is nothing to
                // hide.
                if (document.document.isNullOrEmpty()) {
                    Toast.makeText(activity, "Document not available", Toast.LENGTH_LONG).show()
                    return@setOnClickListener
                }
                itemView.findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE

                val apiInterface = ApiClientImage.getClient
                apiInterface.downloadFileWithDynamicUrlSync(document.document!!).enqueue(object :
                    Callback<ResponseBody?> {
                    override fun onResponse(
                        call: Call<ResponseBody?>,
                        response: Response<ResponseBody?>
                    ) {
                        // Only a 2xx status counts as success. Any other status hides the spinner
                        // and shows a toast.
                        if (response.isSuccessful) {

                            val file = File(document.document!!)
                            // The extension is the text after the last dot in the link's final
                            // segment. For example, ".../notes.pdf" gives "pdf", and a segment
                            // with no dot gives "".
                            var fileExtension = file.extension



                            // On a completed write the writer has already hidden the spinner. A
                            // false result means the path was rejected or the copy failed, so the
                            // spinner is hidden here.
                            if (!writeResponseBodyToDiskAll(
                                response.body(),
                                document.remark,
                                fileExtension
                            )) {
                                itemView.findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                                Toast.makeText(activity, "Download failed", Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            itemView.findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                            Toast.makeText(activity,"something went wrong", Toast.LENGTH_SHORT).show()

                        }
                    }

                    override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                        itemView.findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                        Toast.makeText(activity,"something went wrong", Toast.LENGTH_SHORT).show()

                    }


                })

            }
        }
    }


    /**
     * Saves the body as <storage root>/<description>.<fileType> and then opens it. It returns
     * false when the path leaves the root or an IOException occurs. It returns true once the file
     * is written, even if no app can open it.
     */
    internal fun writeResponseBodyToDiskAll(
        body: ResponseBody?,
        description: String?,
        fileType: String?
    ): Boolean {

        return try {
            // Create the file path for saving the file
            val baseDir = Environment.getExternalStorageDirectory()
            val futureStudioIconFile =
                File(
                    baseDir.toString() + "/" + File.separator + description + "." + fileType
                )
            // The canonical path removes the doubled separator and any "..". For example,
            // "Notes"/"pdf" resolves to <root>/Notes.pdf and passes, while "../x" resolves above
            // the root and returns false.
            if (!futureStudioIconFile.canonicalPath.startsWith(baseDir.canonicalPath + File.separator)) {
                return false
            }
            println("$body................body")
            var inputStream: InputStream? = null
            var outputStream: OutputStream? = null
            try {
                // The body is copied in chunks of up to 20000 bytes. read returns -1 at the end of
                // the stream.
                val fileReader = ByteArray(20000)
                // OkHttp reports -1 when the length is unknown. The value is used only in the
                // progress log.
                val fileSize = body!!.contentLength()
                var fileSizeDownloaded: Long = 0
                inputStream = body.byteStream()
                println("$inputStream................body1")
                println("$inputStream................body1")
                outputStream = FileOutputStream(futureStudioIconFile)
                while (true) {
                    val read: Int = inputStream!!.read(fileReader)
                    if (read == -1) {
                        break
                    }
                    outputStream.write(fileReader, 0, read)
                    fileSizeDownloaded += read.toLong()
                    Log.d(TAG, "file download: $fileSizeDownloaded of $fileSize")
                }
                outputStream.flush()
                // The spinner is hidden here on a completed write; on a failure the caller hides it.
                itemView.findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                Toast.makeText(
                    activity,
                    "file downloaded",
                    Toast.LENGTH_SHORT
                ).show()

                // Reset the VM policy so the file:// URI can be handed to another app
                StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())

                var bm   =MimeTypeMap.getSingleton()
                val extension = futureStudioIconFile.extension
                // The type comes from the saved file's extension: "pdf" gives "application/pdf",
                // and an unknown extension gives null.
                val type = bm.getMimeTypeFromExtension(extension)


                var intent = Intent(Intent.ACTION_VIEW)
                intent.setDataAndType(Uri.fromFile(futureStudioIconFile), type?:"*/*")
                activity.startActivity(intent)


                true
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(activity, "No app found to open this file", Toast.LENGTH_SHORT).show()
                // The file is already saved and the spinner hidden, so the result stays true and
                // the caller does not report "Download failed".
                true
            } catch (e: IOException) {
                // Covers failures while copying; a partly written file is removed. The inner
                // finally closes both streams before this result is returned.
                if (outputStream != null) futureStudioIconFile.delete()
                false
            } finally {
                inputStream?.close()
                outputStream?.close()
            }
        } catch (e: IOException) {
            // This catches IOExceptions from resolving the canonical path and from closing the
            // streams in the inner finally.
            false
        }
    }



}
