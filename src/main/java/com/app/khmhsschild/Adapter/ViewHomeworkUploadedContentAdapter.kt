/*
 * Shows homework entries (date, sender name, message) in a RecyclerView and lets the user download
 * the document attached to an entry. Tapping the download row builds a URL from docPath plus the
 * entry's docs value and enqueues a Retrofit download through ApiClient. On a successful response,
 * writeResponseBodyToDiskAll streams the body into a file under external storage, named from the
 * entry's message and the URL's extension, and then fires an ACTION_VIEW intent for it. The row's
 * spinner is shown on tap and hidden either by the callback on failure or by the writer once the
 * file is written.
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

import com.weldelin.amruthateacher.Pojo.Homeworkviewdetails
import com.weldelin.amruthateacher.R
import com.study.firebasecrash.Retrofit.ApiClient

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ViewHomeworkUploadedContentAdapter(
        data: List<Homeworkviewdetails>?,
        activity: FragmentActivity?,
        fragmentManager: FragmentManager,
        docPath: String?) : RecyclerView.Adapter<ViewHomeworkUploadedContentAdapterViewholder> () {


    var data:List<Homeworkviewdetails>?
    var activity:FragmentActivity?
    var fragmentManager:FragmentManager
    var docPath:String?

    init {

        this.data = data
        this.activity = activity
        this.fragmentManager = fragmentManager
        this.docPath = docPath
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHomeworkUploadedContentAdapterViewholder {
        val view  = LayoutInflater.from(activity).inflate(R.layout.row_homework_list, parent, false)
        return ViewHomeworkUploadedContentAdapterViewholder(view)
    }

    override fun getItemCount(): Int {
        // data must be non-null by the time the list is laid out, because the count dereferences
        // it with !!.
        return data!!.size

    }

    override fun onBindViewHolder(holder: ViewHomeworkUploadedContentAdapterViewholder, position: Int) {

        holder!!.tvUploadedcontents!!.visibility = View.GONE
        holder!!.tvdate!!.text = data?.get(position)?.createdAt
        holder.tvTitle!!.text = data?.get(position)?.firstname + " " + data?.get(position)?.lastname
        holder!!.tvDesc!!.text = data?.get(position)?.message
        // A null or empty docs value hides the download row.
        if(!data?.get(position)?.docs.isNullOrEmpty()){
            holder.llDownload!!.visibility = View.VISIBLE
        }else{
            holder!!.llDownload!!.visibility = View.GONE
        }

        // The listener captures the position from bind time, and every data lookup inside the
        // click and its callbacks uses that value.
        holder!!.llDownload!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {


                holder!!.progress!!.visibility = View.VISIBLE
                    // Only the extension of this path is used for the saved file name. For
                    // example, docPath "files/" and docs "hw1.pdf" give "files/hw1.pdf", and
                    // File(path).extension gives "pdf".
                    var path : String = docPath + data?.get(position)?.docs
                    val call: Call<ResponseBody> = ApiClient.getClient.downloadFileWithDynamicUrlSync(docPath + data?.get(position)?.docs!!)
                    call.enqueue(object : Callback<ResponseBody> {
                        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                            // On success the writer hides the spinner itself, so the callback
                            // hides it only when writing returns false.
                            if (response.isSuccessful()) {
                                // On a write failure the spinner is hidden and a message shown.
                                if (!writeResponseBodyToDiskAll(response.body(), data?.get(position)?.message, File(path).extension,holder!!.progress!!)) {
                                    holder!!.progress!!.visibility = View.GONE
                                    Toast.makeText(activity, "Download failed", Toast.LENGTH_SHORT).show()
                                }
                            } else {
                                holder!!.progress!!.visibility = View.GONE
                                try {
                                    Toast.makeText(activity, "something went wrong", Toast.LENGTH_SHORT).show()
                                } catch (e: Exception) {
                                }
                            }
                        }

                        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                            holder!!.progress!!.visibility = View.GONE
                            try {
                                Toast.makeText(activity, "something went wrong", Toast.LENGTH_SHORT).show()
                            } catch (e: Exception) {
                            }
                        }
                    })


            }
        })
    }

    /**
     * Saves the response body to external storage, shows it (or says no app can), and returns
     * true; returns false on any IOException.
     */
    fun writeResponseBodyToDiskAll(body: ResponseBody?, description: String?, fileType: String?,progress: ProgressBar): Boolean {
        return try {
            // todo change the file location/name according to your needs
            val baseDir: File = Environment.getExternalStorageDirectory()
            // For example, description "Maths" and fileType "pdf" give "<base>//Maths.pdf"; the
            // doubled separator disappears in the canonical path used by the check below.
            val futureStudioIconFile: File = File(baseDir.toString() + "/" + File.separator + description + "." + fileType)
            // The check rejects a name such as "../x" that would resolve outside the storage root.
            // The IOException it throws reaches the outer catch, which returns false.
            if (!futureStudioIconFile.canonicalPath.startsWith(baseDir.canonicalPath + File.separator)) {
                throw IOException("invalid file name")
            }
            println("$body................body")

            var inputStream: InputStream? = null
            var outputStream: OutputStream? = null
            try {
                // The body is copied in chunks of up to 20000 bytes until read returns -1 at end
                // of stream.
                val fileReader = ByteArray(20000)
                body!!.contentLength()
                inputStream = body!!.byteStream()
                println("$inputStream................body1")
                println("$inputStream................body1")
                outputStream = FileOutputStream(futureStudioIconFile)
                while (true) {
                    val read: Int = inputStream!!.read(fileReader)
                    if (read == -1) {
                        break
                    }
                    outputStream!!.write(fileReader, 0, read)
                }
                outputStream.flush()
                progress.visibility = View.GONE
                try {
                    Toast.makeText(activity, "file downloaded", Toast.LENGTH_SHORT).show()
                } catch (e: Exception) {
                }

                val builder: StrictMode.VmPolicy.Builder = StrictMode.VmPolicy.Builder()
                StrictMode.setVmPolicy(builder.build())
                val mimeTypeMap: MimeTypeMap = MimeTypeMap.getSingleton()
                val ext: String = MimeTypeMap.getFileExtensionFromUrl(futureStudioIconFile.getName())
                var type: String? = mimeTypeMap.getMimeTypeFromExtension(ext)

                if (type == null)
                    type = "*/*"
                val intent: Intent = Intent(Intent.ACTION_VIEW)
                val uri: Uri = Uri.fromFile(futureStudioIconFile)
                intent.setDataAndType(uri, type)


                activity?.startActivity(intent)

                true
            } catch (e: IOException) {
                false
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(activity, "No app found to open this file", Toast.LENGTH_SHORT).show()
                true
            } finally {
                inputStream?.close()
                outputStream?.close()
            }
        } catch (e: IOException) {
            false
        }
    }
}
