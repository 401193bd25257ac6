// Stand-in for the school portal, used by the tests and the local start: the portal's data, loaded
// from portal-seed.json (tables of text rows plus the files already uploaded) and changed by the
// requests PortalStub serves.
package portal

import com.google.gson.Gson
import java.io.InputStreamReader
import java.time.LocalDate
import java.time.format.DateTimeFormatter

typealias Row = MutableMap<String, String>

class Store {
    /** Rows by table name: teachers, classes, sections, class_sections, students, subjects, timetable,
     *  lessons, topics, contents, comments, replies, notices, homework, uploads, remarks, attendance. */
    val tables: Map<String, MutableList<Row>>
    /** File bytes by path under uploads/, e.g. "homework/4_notes.pdf". */
    val files = mutableMapOf<String, ByteArray>()

    init {
        val text = InputStreamReader(PortalStub::class.java.getResourceAsStream("/portal-seed.json")!!, Charsets.UTF_8).use { it.readText() }
        val seed = Gson().fromJson(text, Seed::class.java)
        tables = seed.tables.mapValues { (_, rows) -> rows.mapTo(mutableListOf()) { it.toMutableMap() } }
        seed.files.forEach { (path, content) -> files[path] = content.toByteArray() }
    }

    fun rows(table: String): MutableList<Row> = tables.getValue(table)

    fun find(table: String, id: String): Row? = rows(table).find { it["id"] == id }

    fun nextId(table: String): String = ((rows(table).maxOfOrNull { it.getValue("id").toInt() } ?: 0) + 1).toString()

    /** Adds [row] to [table] under the next free id and returns it. */
    fun insert(table: String, row: Map<String, String>): Row =
        (row + ("id" to nextId(table))).toMutableMap().also { rows(table).add(it) }

    /** Keeps [bytes] as "<dir>/<id>_<name>" and returns the stored name "<id>_<name>". */
    fun saveFile(dir: String, id: String, name: String, bytes: ByteArray): String {
        val stored = id + "_" + name.replace(Regex("[^A-Za-z0-9._-]"), "_")
        files["$dir/$stored"] = bytes
        return stored
    }

    private class Seed(val tables: Map<String, List<Map<String, String>>>, val files: Map<String, String>)

    companion object {
        private val formats = listOf("u-M-d", "MM/dd/yy", "d/M/u").map { DateTimeFormatter.ofPattern(it) }

        /** yyyy-MM-dd for a date sent as 2026-12-5, 12/05/26 (the syllabus form) or 5/12/2026; "" if none fits. */
        fun day(text: String): String =
            formats.firstNotNullOfOrNull { runCatching { LocalDate.parse(text.trim(), it) }.getOrNull() }?.toString() ?: ""
    }
}
