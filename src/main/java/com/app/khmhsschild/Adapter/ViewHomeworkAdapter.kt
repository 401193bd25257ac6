/*
 * Shows a list of homework entries as rows with date, subject name and description, a download row
 * and an uploaded-contents link. Tapping download appends the entry's document to docPath, fetches
 * it asynchronously through ApiClient and passes the body to writeResponseBodyToDiskAll. That
 * method writes the file under external storage and opens it in a viewer. The row's progress bar
 * appears on tap and is hidden by the callback, or by the writer after a completed write. Tapping
 * uploaded contents puts ViewHomeworkUploadedContentsFragment for the entry's id into fl_container
 * and adds the change to the back stack.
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
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.RecyclerView

import com.weldelin.amruthateacher.Frigments.ViewHomeworkUploadedContentsFragment
import com.weldelin.amruthateacher.Pojo.HomeworkViewList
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

/**
 * All rows share these values; docPath is joined to each document by plain string concatenation,
 * so it must already end with any separator the URLs need.
 */
class ViewHomeworkAdapter(
    var data: List<HomeworkViewList>?,
    var activity: FragmentActivity?,
    var fragmentManager: FragmentManager,
    var docPath: String?
) : RecyclerView.Adapter<ViewHomeworkAdapterViewholder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHomeworkAdapterViewholder {
        // attachToRoot is false because RecyclerView attaches the row itself; the activity's
        // context is used to inflate.
        val v = LayoutInflater.from(activity).inflate(R.layout.row_homework_list, parent, false)
        return ViewHomeworkAdapterViewholder(v)
    }

    override fun getItemCount(): Int {
        // Throws NullPointerException if data is null; an empty list gives zero rows.
        return data!!.size
    }

    override fun onBindViewHolder(holder: ViewHomeworkAdapterViewholder, position: Int) {
        holder.tvdate.text = data?.get(position)?.homeworkDate
        holder.tvTitle.text = data?.get(position)?.subject_name
        holder.tvDesc.text = data?.get(position)?.description

        // The download row is shown only for a document that is neither null nor empty.
        if (!data?.get(position)?.document.isNullOrEmpty()){
            holder.llDownload.visibility = View.VISIBLE
        }else{
            holder.llDownload.visibility = View.GONE
        }
        // The listener is set again on every bind, so a recycled row always acts on the position
        // it was last bound to; the callbacks below keep using that position after the download
        // returns.
        holder.llDownload.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {

                holder.progress.visibility = View.VISIBLE
                // docUrl is only used for its extension: docPath "files/" plus document
                // "notes.pdf" gives File("files/notes.pdf").extension, which is "pdf".
                val docUrl = docPath + data?.get(position)?.document
                // The row can only be tapped when the document is non-empty, so the !! below holds
                // for taps on visible rows.
                var call = ApiClient.getClient
                    .downloadFileWithDynamicUrlSync(docPath+data?.get(position)?.document!!)
                // Retrofit on Android delivers these callbacks on the main thread, so views and
                // toasts can be touched directly.
                call.enqueue(object : Callback<ResponseBody?> {
                    override fun onResponse(
                        call: Call<ResponseBody?>,
                        response: Response<ResponseBody?>
                    ) {
                        // The progress bar is hidden by a completed write, and otherwise here or in
                        // onFailure.
                        if (response.isSuccessful){
                            // The writer returns false for a path outside storage or an
                            // IOException, and both leave the bar visible, so it is hidden here.
                            if (!writeResponseBodyToDiskAll(
                                response.body(),
                                data?.get(position)?.description,
                                File(docUrl).extension,
                                holder.progress
                            )) {
                                holder.progress.visibility = View.GONE
                                Toast.makeText(activity, "Download failed", Toast.LENGTH_SHORT).show()
                            }
                        }else{
                            holder.progress.visibility = View.GONE
                            // Any exception from showing the toast is ignored, so the callback
                            // itself does not throw.
                            try {
                                Toast.makeText(activity, "something went wrong", Toast.LENGTH_SHORT).show()
                            }catch (e:Exception){}
                        }
                    }

                    override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                        holder.progress.visibility = View.GONE
                        try {
                            Toast.makeText(activity, "something went wrong", Toast.LENGTH_SHORT).show()
                        }catch (e:Exception){}
                    }
                })
            }

        })

        holder.tvUploadedcontents.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                try{
                    // replace drops whatever fragment is in fl_container, and addToBackStack with
                    // an empty name lets Back return to this list. A null id makes the !! throw
                    // inside the try, so the tap does nothing.
                    val transaction: FragmentTransaction? = fragmentManager?.beginTransaction()?.replace(R.id.fl_container,
                        ViewHomeworkUploadedContentsFragment.newInstance(data?.get(position)?.id!!)
                    )?.addToBackStack("")
                    transaction?.commit()
                }catch (e:Exception){}
            }
        })
    }


    /**
     * Writes the body to the external storage root as description.extension and opens it with
     * ACTION_VIEW; returns true only after the file is written and the viewer is started (or a
     * toast says no app can open it).
     */
    fun writeResponseBodyToDiskAll(
        body: ResponseBody?,
        description : String?,
        fileType : String?,
        progress : ProgressBar
    ): Boolean {
        try {
            val storageDir = Environment.getExternalStorageDirectory()
            // Example: description "Maths" and fileType "pdf" give storageDir + "//Maths.pdf"; the
            // doubled separator disappears in the canonical path. A null description yields the
            // name "null.pdf".
            val futureStudioIconFile = File(storageDir.toString() + "/" + File.separator+description+"."+fileType)
            // A description containing ".." or separators that resolves outside the storage root
            // is refused here, before the body is read.
            if (!futureStudioIconFile.canonicalPath.startsWith(storageDir.canonicalPath + File.separator)) {
                return false
            }
            println(body.toString() + "................body")
            var inputStream: InputStream? = null
            var outputStream: OutputStream? = null

            try {
                // Copies in 20000-byte chunks until read returns -1 at end of stream.
                val fileReader = ByteArray(20000)
                body!!.contentLength()
                inputStream = body.byteStream()
                println(inputStream.toString() + "................body1")
                println(inputStream.toString() + "................body1")
                outputStream = FileOutputStream(futureStudioIconFile)

                var read: Int
                while (inputStream!!.read(fileReader).also({ read = it }) != -1) {
                    // Writing only read bytes keeps the last, shorter chunk from carrying stale
                    // bytes from the previous pass.
                    outputStream!!.write(fileReader, 0, read)
                }
                outputStream!!.flush()
                progress.visibility = View.GONE
                try {
                    Toast.makeText(activity, "file downloaded", Toast.LENGTH_SHORT).show()
                }catch (e:Exception){}

                // Reset the VM policy so the file:// Uri below can be handed to another app
                val builder: StrictMode.VmPolicy.Builder = StrictMode.VmPolicy.Builder()
                StrictMode.setVmPolicy(builder.build())

                val mapObj: MimeTypeMap = MimeTypeMap.getSingleton()
                val extension: String = MimeTypeMap.getFileExtensionFromUrl(futureStudioIconFile.name)

                var mimeType: String? = null
                if (extension != null) {
                    mimeType = mapObj.getMimeTypeFromExtension(extension)
                }

                if (mimeType == null) {
                    mimeType = "*/*"
                }

                val intent = Intent(Intent.ACTION_VIEW)
                val uri: Uri = Uri.fromFile(futureStudioIconFile)
                intent.setDataAndType(uri,mimeType)
                // With a null activity no viewer starts, yet true is still returned.
                activity?.startActivity(intent)

                return true
            } catch (e: IOException) {
                // An IOException while reading or writing returns false, so onResponse hides the
                // bar and shows "Download failed".
                return false
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(activity, "No app found to open this file", Toast.LENGTH_SHORT).show()
                // The file is already on disk, so this still counts as success and the caller
                // shows no failure toast.
                return true
            } finally {
                // finally runs after each return above; an IOException from close reaches the
                // outer catch and turns the result into false.
                if (inputStream != null) {
                    inputStream!!.close()
                }
                if (outputStream != null) {
                    outputStream!!.close()
                }
            }
        } catch (e: IOException) {
            // Also catches an IOException from canonicalPath.
            return false
        }

    }
}
