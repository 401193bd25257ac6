/*
 * Binds one circular to a RecyclerView row and holds helpers that save a downloaded response body
 * to external storage and open it. create inflates the row layout and wraps it in a holder; bind
 * then fills the date, title and HTML message views, using parseDateToddMMyyyy to rewrite the
 * stored date as day/month/year. Each write helper follows one sequence: stream the body into a
 * file named from the title, hide the row's progress bar, show a toast, then send an ACTION_VIEW
 * intent through the row's activity. The holder reads that activity from the row view's context
 * when it is constructed.
 */
package com.torviro

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.StrictMode
import android.text.Html
import android.text.Layout.JUSTIFICATION_MODE_INTER_WORD
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.weldelin.amruthateacher.Pojo.Circular
import com.weldelin.amruthateacher.Pojo.CircularDetails
import com.weldelin.amruthateacher.R
import com.study.firebasecrash.Retrofit.ApiClient

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NewsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private var TAG: String = ""
    /**
     * Cast once at construction, so a row inflated with a context that is not an AppCompatActivity
     * makes creating the holder throw ClassCastException. The toasts and the viewer intent below
     * all go through this activity.
     */
    private val activity = itemView.context as AppCompatActivity
    private val manager: FragmentManager = activity.supportFragmentManager
    private var greenProgressbar: Drawable? = null

    // Requests the first page of circulars; the response is not used.
    private fun fetchCirculars() {
        val service = ApiClient.getClient
        val call = service.getCircular( "1","10",)

        call.enqueue(object : Callback<Circular> {
            override fun onResponse(call: Call<Circular>, response: Response<Circular>) {
                if (response.isSuccessful) {

                } else {

                }
            }

            override fun onFailure(call: Call<Circular>, t: Throwable) {
            }
        })


    }

    /**
     * Fills the row from one circular. A null circular changes nothing, so a recycled row keeps
     * the values it showed before.
     */
    fun bind(circular: CircularDetails?) {
        if (circular != null) {
            // The attachment icon is hidden for every bound item, whatever the circular holds.
            itemView.findViewById<ImageView>(R.id.ivAttachment).visibility=View.GONE
            // When parseDateToddMMyyyy returns null, TextView treats the null text as empty, so
            // the date view shows nothing.
            itemView.findViewById<TextView>(R.id.tvdate).setText(parseDateToddMMyyyy(circular.publish_date))
            itemView.findViewById<TextView>(R.id.tvTitle).setText(circular.title)
            // The message is parsed as HTML, so its tags become styled spans instead of showing as
            // literal text.
            itemView.findViewById<TextView>(R.id.tvDesc).setText(Html. fromHtml(circular.message?.trim()));
            // Inter-word justification exists only from API 26 (Build.VERSION_CODES.O); older
            // devices keep the default alignment.
            if(android.os.Build.VERSION.SDK_INT >=Build.VERSION_CODES.O) {
                itemView.findViewById<TextView>(R.id.tvDesc).justificationMode = JUSTIFICATION_MODE_INTER_WORD
            }
        }

    }

    /**
     * Rewrites a year-month-day string as day/month/year, with two-digit day and month in both
     * patterns. Unparseable text raises ParseException, which is caught and printed, and the
     * method returns null.
     */
    fun parseDateToddMMyyyy(time: String?): String? {
        val inputPattern = "yyyy-MM-dd"
        val outputPattern = "dd/MM/yyyy"
        // Both formats use the default locale and are created on each call, so no SimpleDateFormat
        // instance is shared between calls.
        val inputFormat = SimpleDateFormat(inputPattern)
        val outputFormat = SimpleDateFormat(outputPattern)

        var date: Date?
        var str: String? = null

        try {
            // parse(String) matches from the start of the text and may stop early, so anything
            // after the day field, such as a time of day, is ignored rather than rejected.
            date = inputFormat.parse(time)
            str = outputFormat.format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return str
    }

    /**
     * Streams body to a file named from title and type, hides the row's progress bar, then opens
     * the file in a viewer. Returns true once the copy finished; without a viewer app it says so.
     */
    private fun writeResponseBodyToDiskPDF(body:ResponseBody?,title: String?, type: String?):Boolean {
        // The outer catch handles IOExceptions thrown by close() in the finally block below. Such
        // an exception replaces any pending return, so the call reports false even after the file
        // was written and the viewer launched.
        try {
            // todo change the file location/name according to your needs
            val futureStudioIconFile =
                File(Environment.getExternalStorageDirectory().toString() + "/" + File.separator +title+"."+type)
            System.out.println("$body................body")
            var inputStream: InputStream? = null
            var outputStream: OutputStream? = null

            try {
                // Copy buffer: each read moves at most 20000 bytes, so a 45000-byte body needs at
                // least three reads before read returns -1 at the end of the stream.
                val fileReader = ByteArray(20000)

                // A null body throws NullPointerException here. Neither IOException handler
                // catches it, so it reaches the caller while both streams are still null.
                val body = body!!
                // contentLength is -1 when the response carries no length, so the progress log
                // then reads "of -1".
                val fileSize = body.contentLength()
                var fileSizeDownloaded: Long = 0;
                inputStream = body.byteStream()

                System.out.println(inputStream.toString()+"................body1")
                System.out.println(inputStream.toString()+"................body1")
                // If the file cannot be created, the resulting FileNotFoundException goes to the
                // IOException handler while outputStream is still null, so no file is deleted.
                outputStream = FileOutputStream(futureStudioIconFile)

                while (true) {
                    val read = inputStream.read(fileReader)
                    if (read == -1) {
                        break
                    }
                    outputStream.write(fileReader, 0, read)
                    fileSizeDownloaded+=read;
                    Log.d(TAG, "file download: $fileSizeDownloaded of $fileSize")
                }
                outputStream.flush()
                itemView.findViewById<ProgressBar>(R.id.progress).visibility=View.GONE
                try{
                    // Any exception from showing the toast is swallowed, so it cannot keep the
                    // viewer from opening.
                    Toast.makeText(activity,"file downloaded",Toast.LENGTH_SHORT).show()
                }catch (e:Exception){}

                StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
                val mimeType = MimeTypeMap.getSingleton()
                val ext = futureStudioIconFile.extension
                var type = mimeType.getMimeTypeFromExtension(ext)
                if (type == null)
                    type = "*/*" // fallback type
                val intent = Intent(Intent.ACTION_VIEW)
                val data = Uri.fromFile(futureStudioIconFile)
                intent.setDataAndType(data,type)
                activity.startActivity(intent)
                return true
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(activity, "No app found to open this file", Toast.LENGTH_SHORT).show()
                return true
            } catch (e: IOException) {
                // A read or write failure removes the partly written file and returns false. The
                // progress bar then stays visible, because it is hidden only after a full copy.
                if (outputStream != null) futureStudioIconFile.delete()
                return false
            } finally {
                // This block runs on every path, including after the returns above, and closes
                // input before output.
                if (inputStream != null) {
                    inputStream.close()
                }

                if (outputStream != null) {
                    outputStream.close()
                }
            }
        } catch (e: IOException) {
            return false
        }

    }


    /**
     * create inflates row_circular_list_1 with the parent so the parent's layout params apply, but
     * with attachToRoot false, because RecyclerView attaches row views itself.
     */
    companion object{
        fun create(parent: ViewGroup): NewsViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.row_circular_list_1, parent, false)
            return NewsViewHolder(view)
        }

    }
    private fun writeResponseBodyToDiskDOC(body:ResponseBody?, title: String?):Boolean {
        try {
            // todo change the file location/name according to your needs
            val futureStudioIconFile =
                File(Environment.getExternalStorageDirectory().toString() + "/" + File.separator +title+".docx")
            System.out.println("$body................body")
            var inputStream: InputStream? = null
            var outputStream: OutputStream? = null

            try {
                val fileReader = ByteArray(20000)

                // As in the other variants, a null body escapes as NullPointerException, not as a
                // false result.
                val body = body!!
                val fileSize = body.contentLength()
                var fileSizeDownloaded: Long = 0;
                inputStream = body.byteStream()

                System.out.println(inputStream.toString()+"................body1")
                System.out.println(inputStream.toString()+"................body1")
                outputStream = FileOutputStream(futureStudioIconFile)

                while (true) {
                    val read = inputStream.read(fileReader)
                    if (read == -1) {
                        break
                    }
                    outputStream.write(fileReader, 0, read)
                    fileSizeDownloaded+=read;
                    Log.d(TAG, "file download: $fileSizeDownloaded of $fileSize")
                }
                outputStream.flush()
                itemView.findViewById<ProgressBar>(R.id.progress).visibility=View.GONE

                try{
                    Toast.makeText(activity,"file downloaded",Toast.LENGTH_SHORT).show()
                }catch (e:Exception){}

                StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
                val mimeType = MimeTypeMap.getSingleton()
                val ext = futureStudioIconFile.extension
                var type = mimeType.getMimeTypeFromExtension(ext)
                if (type == null)
                    type = "*/*" // fallback type
                val intent = Intent(Intent.ACTION_VIEW)
                val data = Uri.fromFile(futureStudioIconFile)
                intent.setDataAndType(data,type)
                activity.startActivity(intent)
                return true
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(activity, "No app found to open this file", Toast.LENGTH_SHORT).show()
                return true
            } catch (e: IOException) {
                if (outputStream != null) futureStudioIconFile.delete()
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
            return false
        }

    }
    /**
     * Copies the body to title.png and opens it. Apart from the fixed extension, each step and
     * return value matches writeResponseBodyToDiskPDF.
     */
    private fun writeResponseBodyToDiskPNG(body:ResponseBody?, title: String?):Boolean {
        try {
            // todo change the file location/name according to your needs
            val futureStudioIconFile =
                File(Environment.getExternalStorageDirectory().toString() + "/" + File.separator +title+".png")
            System.out.println("$body................body")
            var inputStream: InputStream? = null
            var outputStream: OutputStream? = null

            try {
                val fileReader = ByteArray(20000)

                val body = body!!
                val fileSize = body.contentLength()
                var fileSizeDownloaded: Long = 0;
                inputStream = body.byteStream()

                System.out.println(inputStream.toString()+"................body1")
                System.out.println(inputStream.toString()+"................body1")
                // Opening the stream truncates any earlier file with the same name, so saving the
                // same title again overwrites the previous copy.
                outputStream = FileOutputStream(futureStudioIconFile)

                while (true) {
                    val read = inputStream.read(fileReader)
                    if (read == -1) {
                        break
                    }
                    outputStream.write(fileReader, 0, read)
                    fileSizeDownloaded+=read;
                    Log.d(TAG, "file download: $fileSizeDownloaded of $fileSize")
                }
                outputStream.flush()
                itemView.findViewById<ProgressBar>(R.id.progress).visibility=View.GONE

                try{
                    Toast.makeText(activity,"file downloaded",Toast.LENGTH_SHORT).show()
                }catch (e:Exception){}

                StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
                val mimeType = MimeTypeMap.getSingleton()
                val ext = futureStudioIconFile.extension
                var type = mimeType.getMimeTypeFromExtension(ext)
                if (type == null)
                    type = "*/*" // fallback type
                val intent = Intent(Intent.ACTION_VIEW)
                val data = Uri.fromFile(futureStudioIconFile)
                intent.setDataAndType(data,type)
                activity.startActivity(intent)
                return true
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(activity, "No app found to open this file", Toast.LENGTH_SHORT).show()
                return true
            } catch (e: IOException) {
                if (outputStream != null) futureStudioIconFile.delete()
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

            return false
        }

    }
    /**
     * Same save-and-open sequence with the file saved as title.jpeg; the viewer type comes from
     * looking up jpeg in MimeTypeMap.
     */
    private fun writeResponseBodyToDiskJPEG(body:ResponseBody?, title: String?):Boolean {
        try {
            // todo change the file location/name according to your needs
            val futureStudioIconFile =
                File(Environment.getExternalStorageDirectory().toString() + "/" + File.separator +title+".jpeg")
            System.out.println("$body................body")
            var inputStream: InputStream? = null
            var outputStream: OutputStream? = null

            try {
                val fileReader = ByteArray(20000)

                val body = body!!
                val fileSize = body.contentLength()
                var fileSizeDownloaded: Long = 0;
                inputStream = body.byteStream()

                System.out.println(inputStream.toString()+"................body1")
                System.out.println(inputStream.toString()+"................body1")
                outputStream = FileOutputStream(futureStudioIconFile)

                while (true) {
                    val read = inputStream.read(fileReader)
                    if (read == -1) {
                        break
                    }
                    outputStream.write(fileReader, 0, read)
                    fileSizeDownloaded+=read;
                    Log.d(TAG, "file download: $fileSizeDownloaded of $fileSize")
                }
                outputStream.flush()
                itemView.findViewById<ProgressBar>(R.id.progress).visibility=View.GONE

                try{
                    Toast.makeText(activity,"file downloaded",Toast.LENGTH_SHORT).show()
                }catch (e:Exception){}

                StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
                val mimeType = MimeTypeMap.getSingleton()
                val ext = futureStudioIconFile.extension
                var type = mimeType.getMimeTypeFromExtension(ext)
                if (type == null)
                    type = "*/*" // fallback type
                val intent = Intent(Intent.ACTION_VIEW)
                val data = Uri.fromFile(futureStudioIconFile)
                intent.setDataAndType(data,type)
                // startActivity throws ActivityNotFoundException when no installed app handles the
                // type. The handler below turns that into a toast and still returns true, because
                // the file is already on disk.
                activity.startActivity(intent)
                return true
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(activity, "No app found to open this file", Toast.LENGTH_SHORT).show()
                return true
            } catch (e: IOException) {
                if (outputStream != null) futureStudioIconFile.delete()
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

            return false
        }

    }
}
