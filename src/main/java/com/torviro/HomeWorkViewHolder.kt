/*
 * Binds one homework row of a RecyclerView list and handles its two row actions: downloading the
 * attached document and opening the uploaded-documents screen. A download click shows the row's
 * spinner and fetches the file asynchronously through the Retrofit client. It then hands the
 * response body to writeResponseBodyToDiskAll, which streams it into external storage and asks
 * another app to view it. The spinner is hidden by onFailure, by a non-successful response, by the
 * writer after a full write, or by onResponse when the writer returns false. create inflates the
 * row layout for the adapter.
 */
package com.torviro

import android.graphics.drawable.Drawable
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.StrictMode
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.weldelin.amruthateacher.Pojo.HomeworkViewList
import com.weldelin.amruthateacher.R
import com.weldelin.amruthateacher.ViewUploadedDocuments.ViewUploadedDocFragment
import com.study.firebasecrash.Retrofit.ApiClient

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

import kotlinx.android.synthetic.main.row_homework_list.view.*

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomeWorkViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private var TAG: String = ""
    private var greenProgressbar: Drawable? = null
    /**
     * The activity that shows this row, so its Toasts, startActivity and transactions go there. The cast
     * assumes the RecyclerView was inflated with an AppCompatActivity context; any other throws ClassCastException.
     */
    private val activity = itemView.context as AppCompatActivity
    /**
     * Read once when the holder is built; the llDocs click uses it to swap ViewUploadedDocFragment
     * into fl_container.
     */
    private val manager: FragmentManager = activity.supportFragmentManager

    /**
     * A null homework sets nothing, so a recycled row keeps the previous item's text and click
     * listeners.
     */
    fun bind(homework: HomeworkViewList?) {

        if (homework != null) {

            itemView.tvdate.text= homework.submitDate

            itemView.tvTitle.text= homework.subject

            itemView.tvDesc.text= homework._class

            itemView.tvdescription.text= homework.description

            itemView.llDownload.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // This guard is what makes homework.file!! below non-null.
                    if (homework.file.isNullOrEmpty()) {
                        Toast.makeText(activity, "Document not available", Toast.LENGTH_LONG).show()
                        return
                    }
                    val progressbar = itemView.findViewById<ProgressBar>(R.id.progress)
                    progressbar.visibility = View.VISIBLE
                    val client = ApiClient.getClient
                    // enqueue returns at once, and Retrofit on Android delivers onFailure and
                    // onResponse on the main thread, so they can touch views and show Toasts
                    // directly.
                    client.downloadFileWithDynamicUrlSync(homework.file!!).enqueue(object : Callback<ResponseBody> {
                        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                            progressbar.visibility = View.GONE
                            try {
                                Toast.makeText(activity, "something went wrong", Toast.LENGTH_SHORT).show()
                            }catch (e: java.lang.Exception){

                            }
                        }

                        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                            if (response.isSuccessful) {
                                // The file is named after the description with fileType as its
                                // extension. The whole copy runs inside this callback before it
                                // returns.
                                if (!writeResponseBodyToDiskAll(response.body(),homework.description,homework.fileType)) {
                                    progressbar.visibility = View.GONE
                                    Toast.makeText(activity, "Download failed", Toast.LENGTH_SHORT).show()
                                }
                            } else {
                                progressbar.visibility = View.GONE
                                try {
                                    Toast.makeText(activity, "something went wrong", Toast.LENGTH_SHORT).show()
                                }catch (e: java.lang.Exception){

                                }
                            }
                        }
                    })
                }
            })

            itemView.llDocs.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    try {
                        // homework.id must be non-null; the exception that would follow is swallowed,
                        // so the click then does nothing.
                        val fragment = ViewUploadedDocFragment.newInstance(homework.id!!)
                        // addToBackStack lets Back return to the list rather than leaving the
                        // activity.
                        manager?.beginTransaction()?.replace(R.id.fl_container, fragment)?.addToBackStack("")?.commit()

                    }catch (e: java.lang.Exception){
                    }
                }
            })

        }


    }

    fun writeResponseBodyToDiskAll(body: ResponseBody?, description: String?, fileType: String?): Boolean {
        try {
            val baseDir = Environment.getExternalStorageDirectory()
            // Example: baseDir /storage/emulated/0, description Maths, fileType pdf gives
            // /storage/emulated/0//Maths.pdf. The doubled separator disappears in the canonical
            // path.
            val futureStudioIconFile = File(baseDir.toString() + "/" + File.separator + description + "." + fileType)
            // A description such as ../x resolves to /storage/emulated/x, fails this prefix test
            // and returns false, which the caller reports as "Download failed".
            if (!futureStudioIconFile.canonicalPath.startsWith(baseDir.canonicalPath + File.separator)) {
                return false
            }
            println("$body................body")
            var inputStream: InputStream? = null
            var outputStream: OutputStream? = null
            try{

                val fileReader = ByteArray(20000)
                // The length is only logged; OkHttp reports -1 when it is unknown. A null body
                // throws NullPointerException, which neither IOException handler catches, so it
                // leaves this method after finally runs.
                val fileSize = body?.contentLength()
                        ?: throw NullPointerException()

                var fileSizeDownloaded: Long = 0

                inputStream = body?.byteStream()

                println("$inputStream................body1")
                println("$inputStream................body1")
                outputStream = FileOutputStream(futureStudioIconFile)

                // Copies in chunks of up to 20000 bytes. A 45000-byte body reads 20000, 20000 and
                // 5000, then -1 ends the loop.
                while (true) {

                    val read = inputStream!!.read(fileReader)

                    if (read == -1) {
                        break
                    }
                    outputStream.write(fileReader, 0, read)
                    fileSizeDownloaded += read.toLong()
                    Log.d(TAG, "file download: $fileSizeDownloaded of $fileSize")
                }
                outputStream.flush()
                // The spinner is hidden here on a complete write; on a failure the caller hides it.
                val progressbar = itemView.findViewById<ProgressBar>(R.id.progress)
                progressbar.visibility = View.GONE
                try{
                    Toast.makeText(activity, "file downloaded", Toast.LENGTH_SHORT).show()
                }catch (e: java.lang.Exception){

                }

                // Lets a file:// Uri be passed to other apps
                StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())

                val mime: MimeTypeMap = MimeTypeMap.getSingleton()
                val extension = futureStudioIconFile.extension
                //getting the actual file type
                var type: String? = mime.getMimeTypeFromExtension(extension)
                if (type == null) type = "*/*"
                val intent = Intent(Intent.ACTION_VIEW)
                val data = Uri.fromFile(futureStudioIconFile)
                intent.setDataAndType(data, type)

                // The file is already saved here. If no app can view it, the
                // ActivityNotFoundException below still returns true, so the caller shows no
                // failure.
                activity.startActivity(intent)
                return true
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(activity, "No app found to open this file", Toast.LENGTH_SHORT).show()
                return true
            } catch (e: IOException) {
                // A non-null outputStream means the target file was opened and may be partly
                // written, so it is removed. A failure before opening leaves nothing to delete.
                if (outputStream != null) futureStudioIconFile.delete()
                return false
            } finally {
                if (inputStream != null) {
                    inputStream!!.close()
                }

                if (outputStream != null) {
                    outputStream!!.close()
                }
            }
        } catch (e: IOException) {
            return false
        }

    }

    companion object {
        /**
         * Inflates with the parent so the row gets its layout params, but with attachToRoot false
         * because RecyclerView attaches the view itself.
         */
        fun create(parent: ViewGroup): HomeWorkViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.row_homework_list, parent, false)
            return HomeWorkViewHolder(
                view
            )
        }
    }
}
