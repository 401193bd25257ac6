/*
 * Lets a staff member create a homework entry for one class and section by collecting a submission
 * date, a description, an optional image and one document, then posting them as a single multipart
 * form. The class, section and subject group ids arrive through the arguments bundle built by
 * newInstance and read in onCreate. The staff id comes from shared preferences in onViewCreated.
 * Picker results come back through onActivityResult, which stores the image path in photopath and
 * the document paths in docPaths, and the submit handler later reads both. Before upload, the
 * image is shrunk to fit 700 by 700, rotated by its EXIF tag and written as a JPEG to an app
 * folder on external storage.
 */
package com.weldelin.amruthateacher.Frigments

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.media.ExifInterface
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.weldelin.amruthateacher.Activity.MainActivity
import com.weldelin.amruthateacher.Pojo.Success
import com.weldelin.amruthateacher.R
import com.weldelin.amruthateacher.Utils.Constant
import com.study.firebasecrash.Retrofit.ApiClient

import droidninja.filepicker.FilePickerBuilder
import droidninja.filepicker.FilePickerConst

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Calendar

import kotlinx.android.synthetic.main.fragment_home_work.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import vn.tungdx.mediapicker.MediaItem
import vn.tungdx.mediapicker.activities.MediaPickerActivity
import vn.tungdx.mediapicker.utils.MediaUtils

class HomeWorkFragment : Fragment() {

    /**
     * Filled from the arguments in onCreate; Bundle.getString can return null, which is why these
     * three ids are nullable.
     */
    var groupId : String? = ""
    var classId : String? = ""
    var sectionId : String? = ""
    var userid : String = ""
    /**
     * Server-format date built by showDatePicker, kept apart from the day/month/year text shown in
     * txtSubDate.
     */
    var sendDate : String = ""
    /**
     * Path of the picked image, set by addImages; it stays empty until an image item arrives.
     */
    var photopath : String = ""
    private var selectedMonth: String = ""
    private var selectedDoc: Uri? = null
    /**
     * Absolute paths from the file picker; they are handed back to it as the preselection and
     * replaced wholesale on each pick result.
     */
    var docPaths = java.util.ArrayList<String>()
    private val REQUEST_FILE = 103


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The keys read here must match the ones written by newInstance.
        arguments?.let {
            groupId = it.getString("groupId")
            classId = it.getString("classId")
            sectionId = it.getString("sectionId")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_home_work, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shows the back arrow and sets the title in the activity's toolbar views, which sit
        // outside this fragment's own layout.
        activity?.findViewById<ImageView>(R.id.ivback)?.visibility = View.VISIBLE

        (activity as MainActivity?)!!.hideActionbar("Na")
        activity?.findViewById<TextView>(R.id.txtTitle)?.text = "Homework"
        val pref = activity?.getSharedPreferences(
            Constant.PRES_PREFERENCE_NAME,
            Context.MODE_PRIVATE
        )
        // Staff id saved under Constant.PRES_ID, or empty when none is stored.
        userid = pref?.getString(
            Constant.PRES_ID, ""
        )!!

        txtSubDate.setOnClickListener({
            showDatePicker()
        })
        txtDoc.setOnClickListener({
            // From API 23 on, storage access is a runtime permission; without it the tap only asks
            // for it and returns, so the picker opens on a later tap once the permission is held.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (activity!!.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(
                        arrayOf(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ), 1001
                    )
                    return@setOnClickListener
                }
            }
            // At most one file can be picked, and the result returns to onActivityResult under
            // FilePickerConst.REQUEST_CODE_DOC.
            FilePickerBuilder.instance.setMaxCount(1)
                .setSelectedFiles(docPaths)
                .setActivityTheme(R.style.FilePickerTheme)
                .pickFile(this);
        })
        btnSubmit.setOnClickListener(View.OnClickListener {
            // valid() shows its own toast, so a failed check simply ends the tap here.
            if (valid()) {
                progress?.visibility = View.VISIBLE
                val requestBodyBuilder = MultipartBody.Builder()
                requestBodyBuilder.setType(MultipartBody.FORM)
                // Text fields go in first, then the file parts, all in one form body for
                // saveHomeWork.
                requestBodyBuilder.addFormDataPart("class_id", classId)
                requestBodyBuilder.addFormDataPart("section_id", sectionId)
                requestBodyBuilder.addFormDataPart("submit_date", sendDate)
                requestBodyBuilder.addFormDataPart("staff_id", userid)
                requestBodyBuilder.addFormDataPart("subject_group_subject_id", groupId)
                requestBodyBuilder.addFormDataPart("description", edtDescription.text.toString())

                // Any exception from compressing or attaching the image is only logged, and the
                // form is then sent without an image part.
                try {
                    val compressedFile = File(compressImage(photopath))
                    requestBodyBuilder.addFormDataPart(
                        "userfile",
                        compressedFile.name,
                        RequestBody.create(MediaType.parse("multipart/form-data"), compressedFile)
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // The document goes under the same userfile field name as the image; since the
                // picker is capped at one file, this loop normally runs at most once.
                try {
                    var i = 0
                    while (i < docPaths.size) {
                        Log.e("doc url.............", "${docPaths[i]}")
                        val docFile = File(docPaths[0])
                        requestBodyBuilder.addFormDataPart(
                            "userfile",
                            docFile.name,
                            RequestBody.create(MediaType.parse("multipart/form-data"), docFile)
                        )
                        i++

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                val requestBody = requestBodyBuilder.build()
                // Runs asynchronously; both callbacks hide the progress bar, and the activity null
                // checks keep toasts from running once the fragment has been detached meanwhile.
                ApiClient.getClient.saveHomeWork(requestBody).enqueue(object : Callback<Success> {
                    override fun onFailure(call: Call<Success>, t: Throwable) {
                        t.printStackTrace()
                        progress?.visibility = View.GONE
                        Toast.makeText(activity, "Please try later", Toast.LENGTH_SHORT)
                            .show()
                    }

                    override fun onResponse(
                        call: Call<Success>,
                        response: Response<Success>
                    ) {
                        progress?.visibility = View.GONE
                        if (response.isSuccessful) {
                            // Only a body status equal to success counts, and then the fragment
                            // pops itself off the back stack. A non-2xx response only hides the
                            // progress bar, with no message.
                            if (response.body()?.status.equals("success")) {
                                if (activity != null) Toast.makeText(
                                    activity,
                                    "Successfully uploaded",
                                    Toast.LENGTH_SHORT
                                ).show()
                                fragmentManager?.popBackStack()
                            } else {
                                if (activity != null) Toast.makeText(
                                    activity,
                                    "Failed",
                                    Toast.LENGTH_SHORT
                                )
                                    .show()
                            }
                        }
                    }
                })
            }
        })
    }




    /**
     * Checks the date first, then the description, and toasts for the first empty one; the image
     * and the document are optional.
     */
    fun valid(): Boolean {
        if (txtSubDate.length() == 0) {
            Toast.makeText(activity, "Select Submission Date", Toast.LENGTH_SHORT).show()
        } else if (edtDescription.length() == 0) {
            Toast.makeText(activity, "Pelese enter description", Toast.LENGTH_SHORT).show()
        } else {
            return true
        }
        return false
    }

    /**
     * Upper bounds in pixels for the width and height of the compressed image.
     */
    private var maxHeight = 700.0f
    private var maxWidth = 700.0f
    private var REQUEST_MEDIA = 100

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each returned media item goes through addImages, so when several come back, the last
        // uncropped one ends up in photopath.
        if (requestCode == REQUEST_MEDIA) {
            if (resultCode == Activity.RESULT_OK) {
                val listMedia: ArrayList<MediaItem>? =
                    MediaPickerActivity.getMediaItemSelected(data)
                if (listMedia != null) {
                    for (i in listMedia.indices) {
                        val mediaItem = listMedia[i]
                        addImages(mediaItem)
                    }
                }
            }
        }

        if (requestCode == 111) {
            if (resultCode == Activity.RESULT_OK) {
                selectedDoc = data?.data
                val file = File(selectedDoc?.path)
            }
        }

        // A new list replaces the old selection, and the label shows the first path.
        if (requestCode == FilePickerConst.REQUEST_CODE_DOC) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                docPaths = java.util.ArrayList()
                docPaths.addAll(data.getStringArrayListExtra(FilePickerConst.KEY_SELECTED_DOCS))

                txtDoc.text = docPaths[0]
            }
        }

    }


    /**
     * Items that carry a cropped Uri are skipped; otherwise the original file path is kept for
     * upload and shown in txtImage.
     */
    private fun addImages(mediaItem: MediaItem) {
        if (mediaItem.uriCropped != null) {
            return;
        }
        photopath = mediaItem.getPathOrigin(activity)
        txtImage.text = photopath
    }

    /**
     * Clearing sendDate first means a dismissed dialog leaves no earlier server date behind,
     * though the shown text stays as it was.
     */
    private fun showDatePicker() {
        sendDate = ""
        val c = Calendar.getInstance()
        val mYear = c.get(Calendar.YEAR)
        val mMonth = c.get(Calendar.MONTH)
        val mDay = c.get(Calendar.DAY_OF_MONTH)

        val datePickDialog = DatePickerDialog(
            context!!,
            DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                val monthNumber: String = (monthOfYear + 1).toString()
                // Only the displayed month is zero-padded, while sendDate uses the raw numbers, so
                // day 5 of month 3 shows 5/03/yyyy and sends yyyy-3-5.
                if (monthNumber.length == 1) selectedMonth =
                    "0$monthNumber" else selectedMonth = monthNumber
                val yearText = year.toString()
                txtSubDate.text = dayOfMonth.toString() + "/" + selectedMonth + "/" + yearText
                sendDate = yearText + "-" + monthNumber + "-" + dayOfMonth
            },
            mYear,
            mMonth,
            mDay
        )
        // The minimum is the current moment, so earlier days cannot be picked.
        datePickDialog.datePicker.minDate =
            Calendar.getInstance().timeInMillis
        datePickDialog.show()
    }


    /**
     * Reads only the bounds first and works out a target size that keeps the aspect ratio within
     * maxWidth by maxHeight. It then decodes at a reduced sample size, draws the result scaled
     * into an RGB_565 bitmap of the target size, applies the EXIF rotation, and writes a quality
     * 80 JPEG whose path it returns.
     */
    fun compressImage(imagePath: String): String {
        var scaledBitmap: Bitmap? = null
        var bmp: Bitmap?
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        bmp = BitmapFactory.decodeFile(imagePath, options)
        var actualHeight = options.outHeight
        var actualWidth = options.outWidth

        val actualWid: Float = actualWidth.toFloat()
        val actualHei: Float = actualHeight.toFloat()
        val actualRatio: Float = actualWid / actualHei
        val imgRatio = maxWidth / maxHeight
        // Images within both bounds keep their size. For example, 1400x2100 has a ratio of 0.667,
        // below 1, so the height becomes 700 and the width becomes 1400*(700/2100)=466.
        if (actualHeight > maxHeight || actualWidth > maxWidth) {
            if (actualRatio < imgRatio) {
                val scaleRatio = maxHeight / actualHei
                actualWidth = (actualWid * scaleRatio).toInt()
                actualHeight = maxHeight.toInt()
            } else if (actualRatio > imgRatio) {
                val scaleRatio = maxWidth / actualWid
                actualWidth = maxWidth.toInt()
                actualHeight = (actualHei * scaleRatio).toInt()
            } else {
                actualHeight = maxHeight.toInt()
                actualWidth = maxWidth.toInt()
            }
        }


        //will load & resize the image to be 1/inSampleSize dimensions
        options.inSampleSize = MediaUtils.calculateInSampleSize(options, actualWidth, actualHeight)
        // The bounds pass above loads no pixels, so a second decode with inJustDecodeBounds off
        // loads the actual sampled bitmap.
        options.inJustDecodeBounds = false

        options.inDither = false
        options.inPurgeable = true
        options.inInputShareable = true
        options.inTempStorage = ByteArray(16 * 1024)
        try {
            //load the bitmap from its path
            bmp = BitmapFactory.decodeFile(imagePath, options)
        } catch (exception: Error) {
            exception.printStackTrace()
        }
        try {
            scaledBitmap = Bitmap.createBitmap(
                actualWidth, actualHeight,
                Bitmap.Config.RGB_565
            )
        } catch (exception: OutOfMemoryError) {
            exception.printStackTrace()
        }
        // After the sampled decode, outWidth and outHeight hold the decoded size, so these ratios
        // map the decoded bitmap onto the target size. The matrix pivots on the centre, where the
        // bitmap is also drawn centred.
        val ratioX = actualWidth / options.outWidth.toFloat()
        val ratioY = actualHeight / options.outHeight.toFloat()
        val middleX = actualWidth / 2.0f
        val middleY = actualHeight / 2.0f
        val scaleMatrix = Matrix()
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY)
        val canvas = Canvas(scaledBitmap!!)
        canvas.setMatrix(scaleMatrix)
        canvas.drawBitmap(
            bmp!!,
            middleX - bmp.width / 2,
            middleY - bmp.height / 2,
            Paint(Paint.FILTER_BITMAP_FLAG)
        )

        //check the rotation of the image and display it properly
        if (bmp != null) {
            // The source bitmap is freed once drawn, and the rotation works on scaledBitmap only.
            bmp.recycle()
            val exif: ExifInterface
            try {
                exif = ExifInterface(imagePath)
                val orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED
                )
                val matrix = Matrix()
                // EXIF orientations other than these three, flips included, leave the matrix as
                // identity, so createBitmap copies without turning.
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    matrix.postRotate(90f)
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    matrix.postRotate(180f)
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    matrix.postRotate(270f)
                }
                scaledBitmap = Bitmap.createBitmap(
                    scaledBitmap,
                    0,
                    0,
                    scaledBitmap.width,
                    scaledBitmap.height,
                    matrix,
                    true
                )
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        var out: FileOutputStream?
        val filename = getFilename()
        try {
            // Only a missing destination is caught here; an IOException from close goes up to the
            // caller's catch around compressImage.
            out = FileOutputStream(filename)

            //write the compressed bitmap at the destination specified by filename.
            scaledBitmap!!.compress(Bitmap.CompressFormat.JPEG, 80, out)
            out.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        return filename
    }


    /**
     * Builds a unique JPEG path from the current time in milliseconds under the app's folder on
     * external storage, creating that folder when it is absent.
     */
    fun getFilename(): String {
        val file = File(
            Environment.getExternalStorageDirectory()
                .toString() + "/Android/data/" + activity!!.applicationContext
                .packageName + "/Files/Compressed"
        )
        if (!file.exists()) {
            file.mkdirs()
        }
        val fileName = "IMG_" + System.currentTimeMillis() + ".jpg"
        return file.absolutePath + "/" + fileName
    }

    companion object {

        /**
         * Creates the fragment with the three ids under the keys that onCreate reads back.
         */
        @JvmStatic
        fun newInstance(groupId:String, classId:String,sectionId:String) =
            HomeWorkFragment().apply {
                arguments = Bundle().apply {
                    putString("groupId", groupId)
                    putString("classId", classId)
                    putString("sectionId", sectionId)

                }
            }
    }

}
