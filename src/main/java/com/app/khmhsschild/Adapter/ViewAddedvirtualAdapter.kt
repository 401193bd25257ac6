/*
 * Binds a list of contentDetails rows to unit_content_row views and gives each row three click
 * actions: play the lecture's YouTube link, pass deletion to the OnDelete callback, or download
 * the attachment. The video action pulls an ID out of the URL with a regex and opens the YouTube
 * standalone player. The download action joins uploadUrl with the attachment name and fetches the
 * file through ApiClient. writeResponseBodyToDiskAll then streams the body to external storage and
 * starts an ACTION_VIEW intent for the saved file. The shared progressBar is shown when a download
 * starts and hidden when the request fails or when the write finishes or fails.
 */
package com.app.khmhsschild.Adapter

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.StrictMode
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.ProgressBar
import android.widget.Toast

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.weldelin.amruthateacher.Pojo.contentDetails
import com.weldelin.amruthateacher.R
import com.weldelin.amruthateacher.Utils.Constant
import com.google.android.youtube.player.YouTubeStandalonePlayer
import com.study.firebasecrash.Retrofit.ApiClient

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

/**
 * data must be non-null once the list is shown, because getItemCount dereferences it with !!.
 * Every row uses the same activity, progressBar and uploadUrl.
 */
class ViewAddedvirtualAdapter(
    var data: List<contentDetails>?,
    var activity: FragmentActivity?,
    var fragmentManager: FragmentManager,
    var onDeleteObj: OnDelete, var progressBar: ProgressBar, var uploadUrl: String?
) : RecyclerView.Adapter<ViewAddedvirtualAdapterViewholder>() {
    private var onDeletevar: OnDelete? = null
     interface OnDelete {
        fun onDeleteContent(id: String, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewAddedvirtualAdapterViewholder {
        val view = LayoutInflater.from(activity).inflate(R.layout.unit_content_row, parent, false)
        return ViewAddedvirtualAdapterViewholder(view)

    }


    override fun getItemCount(): Int {
        return data!!.size
    }

    override fun onBindViewHolder(holder: ViewAddedvirtualAdapterViewholder, position: Int) {
        holder.llVideo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                // A missing or empty URL shows the same toast as a URL with no recognizable video
                // ID.
                if (data?.get(position)?.lacture_youtube_url == null || data?.get(position)?.lacture_youtube_url == ""
                ) {
                    Toast.makeText(
                        activity,
                        "Video not available", Toast.LENGTH_LONG
                    ).show()
                } else {
                    val pattern =
                        Pattern.compile("(?<=youtu.be/|watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*")
                    val matcher = pattern.matcher(data?.get(position)?.lacture_youtube_url)
                    val videoId = if (matcher.find()) {
                        matcher.group()
                    } else {
                        ""
                    }
                    // An empty match, such as a URL ending right after watch?v=, also counts as
                    // unavailable.
                    if (videoId == null || videoId == ""
                    ) {
                        Toast.makeText(
                            activity,
                            "Video not available", Toast.LENGTH_LONG
                        ).show()
                    } else {
                        try {
                            // The arguments after the ID are the start time in milliseconds,
                            // autoplay on and lightbox mode off. Any exception from building or
                            // starting the intent is only printed.
                            val intent: Intent =
                                YouTubeStandalonePlayer.createVideoIntent(
                                    activity,
                                    Constant.YOUTUBE_API_KEY,
                                    videoId,
                                    100,
                                    true,
                                    false
                                )
                            activity?.startActivity(intent)
                        } catch (e: Exception) {
                            e.printStackTrace();
                        }


                    }
                }
            }
        })
        // Removal is left to the OnDelete callback, which gets the row's id and the position bound
        // here. A null id throws at the !!.
        holder.ivDelete.setOnClickListener {
            onDeleteObj.onDeleteContent(
                data?.get(position)?.id!!,
                position
            )

        }
        holder.llFiles.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A null or empty attachment counts as missing.
                if (!data?.get(position)?.attachment.isNullOrEmpty()) {
                    // The bar stays visible until the request fails or writeResponseBodyToDiskAll
                    // returns.
                    progressBar.visibility = View.VISIBLE
                    // No separator is inserted between the two parts, so uploadUrl must end with
                    // one if the server path needs it.
                    val call: Call<ResponseBody> = ApiClient.getClient.downloadFileWithDynamicUrlSync(
                        uploadUrl + data?.get(position)?.attachment!!
                    )
                    // enqueue delivers onResponse or onFailure later, and the row's fields are
                    // read from data again at that time.
                    call.enqueue(object : Callback<ResponseBody> {
                        override fun onResponse(
                            call: Call<ResponseBody>,
                            response: Response<ResponseBody>
                        ) {
                            // On success the saved name is the row id, then doc_virtual, then the
                            // attachment's extension. For example, id 42 and attachment notes.pdf
                            // give 42doc_virtual.pdf. File.extension is the text after the last
                            // dot of the last path segment, or empty if there is none.
                            if (response.isSuccessful) {

                                System.out.println(
                                    "file type..." + File(
                                        uploadUrl + data?.get(position)?.attachment
                                    ).extension
                                )

                                //write response content tosdcard

                                if (!writeResponseBodyToDiskAll(
                                    response.body(),
                                    data?.get(position)?.id + "doc_virtual",
                                    File(
                                        uploadUrl + data?.get(position)?.attachment
                                    ).extension
                                )) {
                                    Toast.makeText(activity, "Download failed", Toast.LENGTH_SHORT).show()
                                }
                            } else {
                                // A non-2xx reply never reaches the writer, so the bar must be
                                // hidden here.
                                progressBar.visibility = View.GONE
                                try {
                                    Toast.makeText(
                                        activity,
                                        "something went wrong", Toast.LENGTH_SHORT
                                    ).show()
                                } catch (e: Exception) {

                                }

                            }


                        }

                        // Transport failures arrive here instead of onResponse, so this path also
                        // has to hide the bar.
                        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                            progressBar.visibility = View.GONE
                            try {
                                Toast.makeText(
                                    activity,
                                    "something went wrong", Toast.LENGTH_SHORT
                                ).show()
                            } catch (e: Exception) {

                            }
                        }

                    })
                } else {
                    Toast.makeText(
                        activity,
                        "Document not available", Toast.LENGTH_LONG
                    ).show()
                }
            }
        })
    }

    /**
     * Returns true once the file is saved and a viewer has been started (or a toast says no app
     * can open it), and false on an IOException; in all cases the progress bar is hidden.
     */
    private fun writeResponseBodyToDiskAll(
        body: ResponseBody?,
        description: String,
        fileType: String
    ): Boolean {
        // The outer try catches IOExceptions thrown by close() in the inner finally block, which
        // the inner catch clauses do not cover.
        try {

            var inputStream: InputStream? = null
            var outputStream: OutputStream? = null
            // The file goes to the root of external storage. The path string puts "/" and then
            // File.separator before the name, so it holds a double slash there.
            val downloadFile: File =
                File(Environment.getExternalStorageDirectory().toString() + "/" + File.separator + description + "." + fileType)
            System.out.println("${body.toString()}................body")
            try {

                // Copies through a 20000-byte buffer until read returns -1. Each write uses only
                // the count just read, so the last short chunk is written without padding.
                val fileReader = ByteArray(20000)
                // The length itself is not used; contentLength can be -1 when the length is unknown.
                body!!.contentLength()

                inputStream = body.byteStream()
                System.out.println("${inputStream.toString()}................body1")
                System.out.println("${inputStream.toString()}................body1")

                outputStream = FileOutputStream(downloadFile)
                while (true) {
                    val read: Int = inputStream.read(fileReader)
                    if (read == -1) {
                        break
                    }
                    outputStream.write(fileReader, 0, read)

                }

                outputStream.flush()
                // The bar is hidden before the viewer starts, so the ActivityNotFoundException
                // path below needs no hide of its own.
                progressBar.visibility = View.GONE
                try {
                    Toast.makeText(
                        activity,
                        "file downloaded", Toast.LENGTH_SHORT
                    ).show()
                } catch (e: Exception) {
                    //Do nothing
                }
                val builder = StrictMode.VmPolicy.Builder()
                StrictMode.setVmPolicy(builder.build())

                val myMime = MimeTypeMap.getSingleton()
                val newIntent = Intent(Intent.ACTION_VIEW)

                val mimeType = myMime.getMimeTypeFromExtension(
                    MimeTypeMap.getFileExtensionFromUrl(downloadFile.name)
                ) ?: "*/*"
                val uri = Uri.fromFile(downloadFile)
                newIntent.setDataAndType(uri, mimeType)
                activity?.startActivity(newIntent)
                return true
            } catch (e: IOException) {
                e.printStackTrace()
                progressBar.visibility = View.GONE
                return false
            } catch (e: ActivityNotFoundException) {
                // Reached when no installed app handles the view intent. The file is already
                // saved, so this path still returns true.
                Toast.makeText(activity, "No app found to open this file", Toast.LENGTH_SHORT).show()
                return true
            } finally {
                // Streams are closed whether the copy succeeded or not. An exception thrown by
                // close() replaces any pending return, so the outer catch returns false even after
                // a full copy.
                if (inputStream != null) {
                    inputStream.close()
                }
                if (outputStream != null) {
                    outputStream.close()
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            progressBar.visibility = View.GONE
            return false
        }
    }
}
