// Stand-in for droidninja's Android file picker builder: pickFile starts FilePickerActivity for
// result with FilePickerConst.REQUEST_CODE_DOC; the picked paths come back in KEY_SELECTED_DOCS.
package droidninja.filepicker

import android.content.Intent
import androidx.fragment.app.Fragment

class FilePickerBuilder {
    private var maxCount = 1
    private var selectedFiles = ArrayList<String>()
    private var theme = 0

    /**
     * maxCount and the preselected files go out only as extras that this FilePickerActivity never
     * reads, so just one file is picked, unlike the library.
     */
    fun setMaxCount(maxCount: Int) = apply { this.maxCount = maxCount }

    fun setSelectedFiles(selectedFiles: ArrayList<String>) = apply { this.selectedFiles = selectedFiles }

    fun setActivityTheme(theme: Int) = apply { this.theme = theme }

    fun pickFile(fragment: Fragment) {
        val intent = Intent(fragment.requireContext(), FilePickerActivity::class.java)
            .putExtra(FilePickerActivity.EXTRA_MAX_COUNT, maxCount)
            .putExtra(FilePickerActivity.EXTRA_THEME, theme)
            .putStringArrayListExtra(FilePickerConst.KEY_SELECTED_DOCS, selectedFiles)
        fragment.startActivityForResult(intent, FilePickerConst.REQUEST_CODE_DOC)
    }

    companion object {
        @JvmField
        val instance = FilePickerBuilder()

        @JvmStatic
        fun getInstance() = instance
    }
}
