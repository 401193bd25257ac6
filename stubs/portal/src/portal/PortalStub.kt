// Stand-in for the school portal, used by the tests and the local start: serves, on 127.0.0.1 only,
// the endpoints of ApiInterface that the app's jobs call, each answer computed from the request and
// the Store, and GET of the files it hands out under uploads/.
package portal

import com.google.gson.GsonBuilder
import fi.iki.elonen.NanoHTTPD
import java.io.File
import java.net.URLConnection
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

class PortalStub(port: Int = 0) {
    val store = Store()
    private val server = object : NanoHTTPD("127.0.0.1", port) {
        override fun serve(session: IHTTPSession): Response = synchronized(store) { answer(session) }
    }
    /** "http://127.0.0.1:<port>/"; read it after start() when the port is 0. */
    val baseUrl: String get() = "http://127.0.0.1:${server.listeningPort}/"

    fun start() = server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true)
    fun stop() = server.stop()

    /** One request's fields; a file part's field holds its file name, and [files] its temp path under that
     *  name (a repeated part comes as name1, name2, ...). */
    private class Req(val params: Map<String, List<String>>, val files: Map<String, String>) {
        operator fun get(name: String) = params[name]?.firstOrNull() ?: ""
        /** The last file sent under [name]: its file name and bytes. */
        fun file(name: String): Pair<String, ByteArray>? = files.keys
            .filter { it.startsWith(name) && it.removePrefix(name).all(Char::isDigit) }
            .maxByOrNull { it.removePrefix(name).toIntOrNull() ?: 0 }
            ?.let { this[it] to File(files.getValue(it)).readBytes() }
    }

    private val gson = GsonBuilder().disableHtmlEscaping().create()

    private fun answer(s: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
        val path = s.uri.trimStart('/')
        if (s.method == NanoHTTPD.Method.GET && path.startsWith("uploads/")) {
            val bytes = store.files[path.removePrefix("uploads/")]
                ?: return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, NanoHTTPD.MIME_PLAINTEXT, "Not found")
            val type = URLConnection.guessContentTypeFromName(path) ?: "application/octet-stream"
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, type, bytes.inputStream(), bytes.size.toLong())
        }
        val files = HashMap<String, String>()
        // Multipart text fields come without a charset; NanoHTTPD would read them as ASCII, the app sends UTF-8.
        s.headers["content-type"]?.takeIf { "charset" !in it }?.let { s.headers["content-type"] = "$it; charset=UTF-8" }
        if (s.method == NanoHTTPD.Method.POST) s.parseBody(files)
        val route = routes[path]
        val body = route?.invoke(Req(s.parameters, files)) ?: fail("Unknown request $path")
        val status = if (route == null) NanoHTTPD.Response.Status.NOT_FOUND else NanoHTTPD.Response.Status.OK
        return NanoHTTPD.newFixedLengthResponse(status, "application/json", gson.toJson(body))
    }

    private fun ok(vararg pairs: Pair<String, Any?>) = mapOf("status" to true, *pairs)
    private fun fail(msg: String) = mapOf("status" to false, "msg" to msg)

    /** The index-th page (1-based) of count rows; null when that page is empty. */
    private fun <T> page(r: Req, list: List<T>): List<T>? {
        val count = r["count"].toIntOrNull()?.takeIf { it > 0 } ?: 10
        val index = r["index"].toIntOrNull()?.coerceAtLeast(1) ?: 1
        return list.drop((index - 1) * count).take(count).ifEmpty { null }
    }

    private fun today() = LocalDate.now().toString()
    private fun now() = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
    private fun url(dir: String) = baseUrl + "uploads/$dir/"
    private fun teacher(id: String) = store.find("teachers", id)
    private fun className(classId: String?) = store.find("classes", classId ?: "")?.get("class") ?: ""
    private fun sectionName(sectionId: String?) = store.find("sections", sectionId ?: "")?.get("section") ?: ""
    private fun classSection(row: Map<String, String>) = className(row["class_id"]) + " " + sectionName(row["section_id"])
    private fun students(r: Req) = store.rows("students")
        .filter { it["class_id"] == r["class_id"] && it["section_id"] == r["section_id"] }.sortedBy { it.getValue("roll_no").toInt() }
    private fun studentName(st: Map<String, String>?) = "${st?.get("firstname")} ${st?.get("lastname")}"
    private fun attendance(studentId: String?, date: String) =
        store.rows("attendance").find { it["student_id"] == studentId && it["date"] == date }

    private val days = listOf("Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday")
    private val attTypes = mapOf("1" to "Present", "3" to "Late", "4" to "Absent", "6" to "Half Day")

    private fun homeworkRow(h: Map<String, String>): Map<String, String?> {
        val subject = store.find("subjects", h.getValue("subject_group_subject_id"))?.get("name")
        val doc = h.getValue("document")
        return mapOf(
            "class" to classSection(h), "description" to h["description"], "document" to doc,
            "file" to (if (doc == "") "" else url("homework") + doc), "file_type" to File(doc).extension,
            "homework_date" to h["homework_date"], "id" to h["id"], "subject" to subject,
            "subject_name" to subject, "submit_date" to h["submit_date"]
        )
    }

    private fun contentRow(c: Map<String, String>): Map<String, String?> {
        val topic = store.find("topics", c.getValue("topic_id"))
        val file = c.getValue("attachment")
        val video = c["lacture_youtube_url"]
        return mapOf(
            "audio" to "", "chapter_id" to topic?.get("lesson_id"), "document" to (if (file == "") "" else url("syllabus") + file),
            "topic_id" to c["topic_id"], "date" to c["date"], "sub_topic" to c["sub_topic"], "lacture_youtube_url" to video,
            "attachment" to file, "id" to c["id"], "name" to c.getValue("sub_topic").ifBlank { topic?.get("title") ?: "" },
            "sort_order" to c["id"], "video" to video, "video_url" to video
        )
    }

    private fun replyRow(p: Map<String, String>): Map<String, String?> {
        val t = teacher(p.getValue("teacher_id"))
        val comment = if (p["type"] == "audio") url("audio") + p["comment"] else p["comment"]
        return mapOf(
            "comment" to comment, "id" to p["id"], "name" to t?.get("name"), "post_date" to p["post_date"],
            "question_id" to p["question_id"], "surname" to t?.get("surname"), "teacher_id" to p["teacher_id"], "type" to p["type"]
        )
    }

    /** Stores a syllabus content from the multipart form: a new one, or the one named by its "id". */
    private fun saveSyllabus(r: Req): Map<String, Any?> {
        val old = if (r["id"] == "") null else store.find("contents", r["id"]) ?: return fail("Content not found")
        val date = Store.day(r["date"])
        val file = r.file("file")
        when {
            store.find("topics", r["topic_id"]) == null -> return fail("Select a valid topic")
            teacher(r["staff_id"]) == null -> return fail("Staff not found")
            date == "" -> return fail("Select a valid date")
            r["lacture_youtube_url"].isBlank() && file == null && old?.get("attachment").isNullOrEmpty() ->
                return fail("Enter a video link or attach a document")
        }
        val fields = listOf("topic_id", "time_from", "time_to", "lacture_youtube_url", "staff_id", "sub_topic").associateWith { r[it] } + ("date" to date)
        val row = old?.apply { putAll(fields) } ?: store.insert("contents", fields + ("attachment" to ""))
        if (file != null) {
            old?.get("attachment")?.takeIf { it != "" }?.let { store.files.remove("syllabus/$it") }
            row["attachment"] = store.saveFile("syllabus", row.getValue("id"), file.first, file.second)
        }
        return ok("msg" to if (old == null) "Content added successfully" else "Content updated successfully")
    }

    /** Adds a reply to a question of a content; [comment] gives, for the new reply's id, the text or the stored audio file name. */
    private fun reply(r: Req, type: String, comment: (String) -> String): Map<String, Any?> {
        val question = store.find("comments", r["question_id"])
        if (question == null || question["content_id"] != r["content_id"]) return fail("Question not found")
        if (teacher(r["teacher_id"]) == null) return fail("Staff not found")
        val id = store.nextId("replies")
        val text = comment(id).ifBlank { return fail(if (type == "audio") "Attach the recorded audio" else "Enter a reply") }
        store.rows("replies").add(mutableMapOf("id" to id, "question_id" to r["question_id"], "content_id" to r["content_id"],
            "teacher_id" to r["teacher_id"], "comment" to text, "type" to type, "post_date" to now()))
        return ok("msg" to "Reply posted successfully")
    }

    /**
     * staffforgetPassword only checks that the number belongs to a teacher; no message is sent
     * anywhere, although its reply says the password was sent.
     */
    private val routes: Map<String, (Req) -> Map<String, Any?>> = mapOf(
        "login" to { r ->
            val t = store.rows("teachers").find { r["username"] != "" && (it["employee_id"].equals(r["username"], true) || it["email"].equals(r["username"], true)) }
            if (t == null || t["password"] != r["password"]) fail("Invalid username or password")
            else ok("msg" to "Login successful", "id" to t["id"], "name" to "${t["name"]} ${t["surname"]}", "emp_id" to t["employee_id"])
        },
        "staffforgetPassword" to { r ->
            if (store.rows("teachers").none { r["contact_no"] != "" && it["contact_no"] == r["contact_no"] }) fail("This mobile number is not registered")
            else ok("msg" to "Your password has been sent to your registered mobile number")
        },
        "changePassword" to { r ->
            val t = teacher(r["staff_id"])
            when {
                t == null -> fail("Staff not found")
                t["password"] != r["current_password"] -> fail("Current password is incorrect")
                r["new_password"] == "" -> fail("Enter a new password")
                else -> { t["password"] = r["new_password"]; ok("msg" to "Password changed successfully") }
            }
        },
        "getProfile" to { r -> teacher(r["staff_id"])?.let { ok("data" to it - "password") } ?: fail("Staff not found") },
        "getTimetable" to { r ->
            if (teacher(r["staff_id"]) == null) fail("Staff not found")
            else ok("data" to days.associateWith { day ->
                store.rows("timetable").filter { it["day"] == day }.sortedBy { it["time_from"] }.mapNotNull { e ->
                    store.find("subjects", e.getValue("subject_group_subject_id"))?.takeIf { it["teacher_id"] == r["staff_id"] }?.let { s ->
                        mapOf("class" to className(s["class_id"]), "subject_name" to s["name"], "subject_code" to s["code"],
                            "section" to sectionName(s["section_id"]), "room_no" to e["room_no"], "day" to day,
                            "time_from" to e["time_from"], "time_to" to e["time_to"], "subject_group_subjects_id" to s["id"])
                    }
                }
            })
        },
        "getClass" to { _ -> ok("data" to store.rows("classes").map { mapOf("class_id" to it["id"], "class_name" to it["class"]) }) },
        "getSection" to { r ->
            val list = store.rows("class_sections").filter { it["class_id"] == r["class_id"] }
                .map { mapOf("section" to sectionName(it["section_id"]), "section_id" to it["section_id"]) }
            if (list.isEmpty()) fail("No sections found") else ok("count" to list.size, "data" to list)
        },
        "getAttandence" to { r ->
            val list = students(r).map { st ->
                val type = attendance(st["id"], today())?.get("attendence_type") ?: "1"
                mapOf("att_id" to (attendance(st["id"], today())?.get("id") ?: "0"), "attendance_status" to attTypes[type],
                    "attendence_type" to type, "class_id" to st["class_id"], "mobileno" to st["mobileno"],
                    "section_id" to st["section_id"], "student_id" to st["id"], "student_name" to studentName(st))
            }
            if (list.isEmpty()) fail("No students found") else ok("data" to list)
        },
        "updateAttandence" to { r ->
            val ids = students(r).map { it["id"] }
            val entries = r["attandance"].split("^").filter { it.isNotBlank() }.map { it.split("~") }
            if (entries.isEmpty() || entries.any { it.size != 2 || it[0] !in ids || it[1] !in attTypes }) fail("Invalid attendance data")
            else {
                entries.forEach { (id, type) ->
                    attendance(id, today())?.set("attendence_type", type)
                        ?: store.insert("attendance", mapOf("student_id" to id, "date" to today(), "attendence_type" to type))
                }
                ok("msg" to "Attendance saved successfully")
            }
        },
        "getAttandanceReport" to { r ->
            val date = Store.day(r["date"])
            val list = students(r).mapNotNull { st ->
                attendance(st["id"], date)?.let { mapOf("att_type" to attTypes[it["attendence_type"]], "firstname" to st["firstname"]) }
            }
            if (date == "") fail("Select a valid date") else if (list.isEmpty()) fail("No attendance found for this date") else ok("data" to list)
        },
        "getStudentList" to { r ->
            val list = students(r).map { mapOf("name" to studentName(it), "student_id" to it["id"]) }
            if (list.isEmpty()) fail("No students found") else ok("msg" to "${list.size} students", "data" to list)
        },
        "createRemark" to { r ->
            val date = Store.day(r["date"])
            when {
                students(r).none { it["id"] == r["student_id"] } -> fail("Student not found in this class and section")
                teacher(r["teacher_id"]) == null -> fail("Staff not found")
                date == "" -> fail("Select a valid date")
                r["remark"].isBlank() -> fail("Enter a remark")
                else -> {
                    store.insert("remarks", listOf("class_id", "section_id", "student_id", "teacher_id", "remark").associateWith { r[it] } + ("date" to date))
                    ok("msg" to "Remark added successfully")
                }
            }
        },
        "viewRemark" to { r ->
            val list = store.rows("remarks").filter {
                it["class_id"] == r["class_id"] && it["teacher_id"] == r["teacher_id"] && (r["section_id"] == "" || it["section_id"] == r["section_id"])
            }.sortedWith(compareByDescending<Row> { it["date"] }.thenByDescending { it.getValue("id").toInt() }).map {
                val st = store.find("students", it.getValue("student_id"))
                mapOf("date" to it["date"], "id" to it["id"], "class" to classSection(it), "remark" to it["remark"],
                    "roll_no" to st?.get("roll_no"), "student_name" to studentName(st))
            }
            page(r, list)?.let { ok("msg" to "Remarks", "data" to it) } ?: fail("No remarks found")
        },
        "getNotice" to { r ->
            val list = store.rows("notices").sortedWith(compareByDescending<Row> { it["publish_date"] }.thenByDescending { it.getValue("id").toInt() })
                .map { mapOf("message" to it["message"], "publish_date" to it["publish_date"], "title" to it["title"]) }
            page(r, list)?.let { ok("data" to it) } ?: fail("No notices found")
        },
        "getSubjectsByTeacher" to { r ->
            val list = store.rows("subjects").filter { it["teacher_id"] == r["staff_id"] }.map {
                mapOf("class_id" to it["class_id"], "class" to className(it["class_id"]), "code" to it["code"], "name" to it["name"],
                    "section" to sectionName(it["section_id"]), "section_id" to it["section_id"], "subject_group_id" to it["subject_group_id"],
                    "subject_group_subject_id" to it["id"], "type" to it["type"])
            }
            if (list.isEmpty()) fail("No subjects found") else ok("data" to list)
        },
        "setHomework" to { r ->
            val subject = store.find("subjects", r["subject_group_subject_id"])
            val date = Store.day(r["submit_date"])
            val error = when {
                teacher(r["staff_id"]) == null -> "Staff not found"
                subject == null || subject["class_id"] != r["class_id"] || subject["section_id"] != r["section_id"] -> "Subject not found for this class and section"
                date == "" -> "Select a valid submission date"
                r["description"].isBlank() -> "Enter a description"
                else -> null
            }
            if (error != null) mapOf("status" to "failed", "message" to error)
            else {
                val row = store.insert("homework", listOf("class_id", "section_id", "subject_group_subject_id", "staff_id", "description").associateWith { r[it] } +
                    mapOf("homework_date" to today(), "submit_date" to date, "document" to ""))
                r.file("userfile")?.let { (name, bytes) -> row["document"] = store.saveFile("homework", row.getValue("id"), name, bytes) }
                mapOf("status" to "success", "message" to "Homework added successfully")
            }
        },
        "getHomework" to { r ->
            val list = store.rows("homework").filter {
                it["class_id"] == r["class_id"] && it["section_id"] == r["section_id"] && it["subject_group_subject_id"] == r["subject_id"] &&
                    (r["subject_group_id"] == "" || store.find("subjects", r["subject_id"])?.get("subject_group_id") == r["subject_group_id"])
            }.sortedByDescending { it.getValue("id").toInt() }.map { homeworkRow(it) }
            if (list.isEmpty()) fail("No homework found") else ok("msg" to "Homework list", "data" to list, "doc_path" to url("homework"))
        },
        "getHomeworkById" to { r ->
            val list = store.rows("uploads").filter { it["homework_id"] == r["homework_id"] }.map {
                val st = store.find("students", it.getValue("student_id"))
                mapOf("created_at" to it["created_at"], "docs" to it["docs"], "firstname" to st?.get("firstname"),
                    "lastname" to st?.get("lastname"), "message" to it["message"])
            }
            if (list.isEmpty()) fail("No uploads found") else ok("data" to list, "doc_path" to url("submissions"))
        },
        "viewHomework" to { r ->
            val list = store.rows("homework").filter { it["staff_id"] == r["teacher_id"] }.sortedByDescending { it.getValue("id").toInt() }.map { homeworkRow(it) }
            page(r, list)?.let { ok("msg" to "Homework list", "data" to it, "doc_path" to url("homework")) } ?: fail("No homework found")
        },
        "viewUploads" to { r ->
            val list = store.rows("uploads").filter { it["homework_id"] == r["homework_id"] }.map {
                val st = store.find("students", it.getValue("student_id"))
                mapOf("class" to className(st?.get("class_id")), "date" to it["created_at"], "document" to url("submissions") + it["docs"],
                    "firstname" to studentName(st), "remark" to it["message"], "section" to sectionName(st?.get("section_id")), "title" to it["title"])
            }
            page(r, list)?.let { ok("data" to it) } ?: fail("No uploads found")
        },
        "getLessonsBySubject" to { r ->
            val list = store.rows("lessons").filter { it["subject_group_subject_id"] == r["subject_group_subject_id"] }.map { mapOf("id" to it["id"], "name" to it["name"]) }
            if (list.isEmpty()) fail("No lessons found") else ok("data" to list)
        },
        "getTopicsByLesson" to { r ->
            val list = store.rows("topics").filter { it["lesson_id"] == r["lesson_id"] }.map { mapOf("id" to it["id"], "title" to it["title"]) }
            if (list.isEmpty()) fail("No topics found") else ok("msg" to "Topics", "data" to list)
        },
        "saveSyllabus" to { r -> saveSyllabus(r) },
        "getUploadedContent" to { r ->
            val list = store.rows("contents").filter { it["topic_id"] == r["topic_id"] }.map { contentRow(it) }
            if (list.isEmpty()) fail("No content found") else ok("msg" to "Contents", "data" to list, "upload_url" to url("syllabus"))
        },
        "getUnitContent" to { r ->
            val list = store.rows("contents").filter { store.find("topics", it.getValue("topic_id"))?.get("lesson_id") == r["chapter_id"] }.map { contentRow(it) }
            page(r, list)?.let { ok("msg" to "Contents", "data" to it, "upload_url" to url("syllabus")) } ?: fail("No content found")
        },
        "deleteUploadedContent" to { r ->
            store.find("contents", r["content_id"])?.let {
                store.rows("contents").remove(it)
                store.files.remove("syllabus/" + it["attachment"])
                ok("msg" to "Content deleted successfully")
            } ?: fail("Content not found")
        },
        "getComments" to { r ->
            val list = store.rows("comments").filter { it["content_id"] == r["content_id"] }.sortedByDescending { it.getValue("id").toInt() }.map {
                mapOf("comment" to it["comment"], "firstname" to store.find("students", it.getValue("student_id"))?.get("firstname"),
                    "id" to it["id"], "post_date" to it["post_date"], "student_id" to it["student_id"], "type" to it["type"])
            }
            page(r, list)?.let { ok("count" to list.size, "msg" to "Comments", "data" to it) } ?: fail("No comments found")
        },
        "replyComment" to { r -> reply(r, "text") { r["comment"] } },
        "replyCommentAudio" to { r -> reply(r, "audio") { id -> r.file("audio")?.let { (name, bytes) -> store.saveFile("audio", id, name, bytes) } ?: "" } },
        "viewTeacherReply" to { r ->
            val list = store.rows("replies").filter {
                it["teacher_id"] == r["teacher_id"] && it["content_id"] == r["content_id"] && it["question_id"] == r["question_id"]
            }.map { replyRow(it) }
            if (list.isEmpty()) fail("No replies found") else ok("count" to list.size, "msg" to "Replies", "data" to list)
        }
    )
}
