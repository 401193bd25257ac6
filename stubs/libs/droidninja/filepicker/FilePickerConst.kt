// Stand-in for droidninja's Android file picker (not served by a registry reached here): its result
// request code and the extra that carries the picked paths.
package droidninja.filepicker

object FilePickerConst {
    const val REQUEST_CODE_DOC = 234
    const val KEY_SELECTED_DOCS = "SELECTED_DOCS"
}
