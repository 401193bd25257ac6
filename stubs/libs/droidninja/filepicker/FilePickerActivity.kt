// Stand-in for droidninja's file picker screen: lists the files in external storage; a tap returns
// that file's path in FilePickerConst.KEY_SELECTED_DOCS.
package droidninja.filepicker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.widget.ArrayAdapter
import android.widget.ListView

class FilePickerActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        val theme = intent.getIntExtra(EXTRA_THEME, 0)
        if (theme != 0) setTheme(theme)
        super.onCreate(savedInstanceState)
        // Lists only the files directly in the storage root, of every type; the library instead
        // gathers documents by their supported types.
        val files = Environment.getExternalStorageDirectory().listFiles { file -> file.isFile }
            .orEmpty().map { it.path }.sorted()
        val list = ListView(this)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, files)
        list.setOnItemClickListener { _, _, position, _ ->
            setResult(RESULT_OK, Intent().putStringArrayListExtra(FilePickerConst.KEY_SELECTED_DOCS, arrayListOf(files[position])))
            finish()
        }
        setContentView(list)
    }

    companion object {
        const val EXTRA_MAX_COUNT = "MAX_COUNT"
        const val EXTRA_THEME = "THEME"
    }
}
