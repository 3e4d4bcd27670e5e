// Stand-in for the app's backend server (which can't be had here): answers the app's API from the state seeded by data.json.
package com.melsatix.alostar.stubs.server

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.io.File
import java.net.InetAddress
import java.net.URLDecoder
import java.security.MessageDigest

object StubServer {
    private const val PREFIX = "/Api/T5_ServiceApp/"
    private val seed = File(System.getProperty("user.dir"), "stubs/server/data.json")
    private val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    private val lock = Any()
    private var state = JsonObject()
    private val received = mutableListOf<RecordedRequest>()

    private val server: MockWebServer by lazy {
        reset()
        MockWebServer().apply {
            setDispatcher(object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse = handle(request)
            })
            start(InetAddress.getByName("127.0.0.1"), 0)
        }
    }

    /** Base URL, e.g. "http://127.0.0.1:PORT/"; the server starts on first use. */
    val url: String get() = "http://127.0.0.1:${server.port}/"

    /** Requests received since the last reset, oldest first. */
    val requests: List<RecordedRequest> get() = synchronized(lock) { received.toList() }

    /** While true the server is out of order and answers 503 to everything. */
    @Volatile
    var down = false

    /** While set, the server refuses every call (status 0) with this message. */
    @Volatile
    var refusal: String? = null

    /**
     * Makes code a good member code until the next reset: it unlocks lockList and the courses
     * until endTime. data.json holds none, so only a test's own call adds one.
     */
    fun addCode(code: String, lockList: List<String>, courses: List<Int>, endTime: String) = synchronized(lock) {
        state.getAsJsonArray("codes").add(obj("code" to code, "courses" to courses, "endTime" to endTime, "lockList" to lockList))
    }

    /** Reloads the state from data.json, dropping every change made through the API. */
    fun reset() = synchronized(lock) {
        down = false
        refusal = null
        state = JsonParser.parseString(seed.readText(Charsets.UTF_8)).asJsonObject
        received.clear()
    }

    private fun handle(request: RecordedRequest): MockResponse {
        synchronized(lock) {
            received += request
            if (down) return MockResponse().setResponseCode(503)
            refusal?.let { return fail(it) }
            val path = request.requestUrl?.encodedPath().orEmpty()
            if (!path.startsWith(PREFIX)) return MockResponse().setResponseCode(404)
            if (request.method != "POST") return MockResponse().setResponseCode(405)
            return try {
                route(path.removePrefix(PREFIX), form(request))
            } catch (e: Exception) {
                MockResponse().setResponseCode(500).setBody(e.toString())
            }
        }
    }

    private fun route(name: String, f: Map<String, String>): MockResponse {
        return when (name) {
            "isReview" -> reply(1, "Thành công", state.getAsJsonObject("app").deepCopy().apply {
                add("listData", state["versions"]); add("listDataLock", state["defaultLockList"])
            }, "rUserid" to (f["userId"] ?: "0"))

            "Login" -> members().find {
                it.str("userName") == f["username"] && md5(it.str("password")).equals(f["passwordMD5"], ignoreCase = true)
            }?.let { reply(1, "Đăng nhập thành công", session(it)) }
                ?: fail("Tên đăng nhập hoặc mật khẩu không đúng")

            "Register" -> {
                val user = f["rUsername"].orEmpty()
                val codeText = f["memberCode"].orEmpty().trim()
                val code = code(codeText)
                when {
                    user.isBlank() || f["rPassword"].isNullOrEmpty() -> fail("Vui lòng nhập tên đăng nhập và mật khẩu")
                    members().any { it.str("userName").equals(user, ignoreCase = true) } -> fail("Tên đăng nhập đã tồn tại")
                    codeText.isNotEmpty() && code == null -> fail("Mã kích hoạt không đúng")
                    else -> {
                        val m = obj(
                            "id" to (members().maxOfOrNull { it.int("id") } ?: 0) + 1,
                            "userName" to user, "password" to f["rPassword"], "fullName" to f["fullName"].orEmpty(),
                            "email" to f["email"].orEmpty(), "phoneNumber" to f["phone"].orEmpty(), "address" to "", "gender" to 1,
                            "endTime" to (code?.str("endTime") ?: ""), "avatar" to state.getAsJsonArray("avatars")[0],
                            "lockList" to (code?.get("lockList") ?: state["defaultLockList"]),
                            "courses" to (code?.get("courses") ?: JsonArray()),
                            "achievements" to obj("rank" to 0, "totalPoint" to 0, "time2Weeks" to JsonArray()),
                        )
                        state.getAsJsonArray("members").add(m)
                        reply(1, "Đăng ký thành công", session(m))
                    }
                }
            }

            "MemberCodeAjax" -> {
                val code = code(f["memberCode"]) ?: return fail("Mã kích hoạt không đúng")
                val m = member(f) ?: return noMember()
                m.add("lockList", code["lockList"].deepCopy())
                m.addProperty("endTime", code.str("endTime"))
                val courses = m.getAsJsonArray("courses")
                code.getAsJsonArray("courses").filterNot { courses.contains(it) }.forEach { courses.add(it) }
                val unlocked = code.getAsJsonArray("courses").mapNotNull { id -> subject(id)?.str("name") }.joinToString(", ")
                reply(1, "Mã kích hoạt thành công. Bạn đã mở khoá: $unlocked", obj("listDataLock" to code["lockList"]))
            }

            "ApiThanhTichHocTap" -> {
                val a = (member(f) ?: return noMember()).getAsJsonObject("achievements")
                reply(1, "Thành công", obj("thoiGianTrong2Tuan" to a["time2Weeks"], "xepHang" to a["rank"], "thanhTichHocTap" to a["totalPoint"]))
            }

            "PersonalInfo" -> {
                val m = member(f) ?: return noMember()
                val courses = m.getAsJsonArray("courses").mapNotNull(::subject).map { s ->
                    pick(s, "id", "parentId", "cType", "classNumber", "sortOrder").apply {
                        addProperty("isLock", 0); addProperty("isReview", 0); addProperty("isUpdate", 0)
                        pick(s, "name", "description", "age", "imageFileApp", "imageFile", "imgName").entrySet().forEach { add(it.key, it.value) }
                        addProperty("EndTime", m.str("endTime"))
                    }
                }
                val avatars = state.getAsJsonArray("avatars").map { obj("imageFile" to it) }
                reply(1, "Thành công", obj("memberinfo" to userInfo(m), "listAvatar" to array(avatars), "khoaHocDaMua" to array(courses)))
            }

            "UploadAvatar" -> {
                val m = member(f) ?: return noMember()
                val image = f["imageFile"].orEmpty().trim()
                if (image.isEmpty()) return fail("Chưa chọn ảnh đại diện")
                m.addProperty("avatar", image)
                reply(1, "Cập nhật ảnh đại diện thành công")
            }

            "UpdatePersonalInfo" -> {
                val m = member(f) ?: return noMember()
                f["fullname"]?.let { m.addProperty("fullName", it) }
                f["email"]?.let { m.addProperty("email", it) }
                f["address"]?.let { m.addProperty("address", it) }
                f["gender"]?.toIntOrNull()?.let { m.addProperty("gender", it) }
                reply(1, "Cập nhật thành công")
            }

            "ChangePassword" -> {
                val m = member(f) ?: return noMember()
                when {
                    f["oldpassword"] != m.str("password") -> fail("Mật khẩu cũ không đúng")
                    f["newpassword"].isNullOrEmpty() -> fail("Mật khẩu mới không được để trống")
                    else -> { m.addProperty("password", f["newpassword"]); reply(1, "Đổi mật khẩu thành công") }
                }
            }

            "ApiListMainCategory" -> reply(1, "Thành công", state["subjects"])
            "ApiListCategory" -> reply(1, "Thành công", state["categories"])
            "ApiListLessonByCate" -> reply(1, "Thành công", byId("lessons", "categoryId", f["categoryId"]))
            "ApiListDetailByUnit" -> reply(1, "Thành công", byId("exercises", "unitId", f["unitId"]))
            "Logout" -> if (member(f) != null) reply(1, "Đăng xuất thành công") else noMember()
            else -> MockResponse().setResponseCode(404)
        }
    }

    // State lookups
    private fun objects(key: String) = state.getAsJsonArray(key).map { it.asJsonObject }
    private fun members() = objects("members")
    private fun member(f: Map<String, String>): JsonObject? {
        val id = f["memberId"]?.trim()?.toIntOrNull() ?: return null
        return members().find { it.int("id") == id }
    }
    private fun subject(id: JsonElement) = objects("subjects").find { it["id"] == id }
    private fun code(text: String?) = text?.trim()?.takeIf { it.isNotEmpty() }
        ?.let { t -> objects("codes").find { it.str("code").equals(t, ignoreCase = true) } }
    private fun byId(key: String, field: String, value: String?): JsonArray {
        val id = value?.trim()?.toIntOrNull()
        return array(objects(key).filter { id != null && it.int(field) == id }.sortedBy { it.int("sortOrder") })
    }
    private fun userInfo(m: JsonObject) =
        pick(m, "id", "userName", "fullName", "email", "phoneNumber", "address", "gender", "endTime", "avatar")
    private fun session(m: JsonObject) = obj("info" to userInfo(m), "listDataLock" to m["lockList"])

    // JSON and HTTP helpers
    private fun JsonObject.str(key: String) = get(key)?.takeUnless { it.isJsonNull }?.asString.orEmpty()
    private fun JsonObject.int(key: String) = get(key)?.takeUnless { it.isJsonNull }?.asInt ?: 0
    private fun obj(vararg pairs: Pair<String, Any?>) = JsonObject().apply { pairs.forEach { (k, v) -> add(k, gson.toJsonTree(v)) } }
    private fun pick(from: JsonObject, vararg keys: String) = JsonObject().apply { keys.forEach { add(it, from[it]?.deepCopy()) } }
    private fun array(items: List<JsonElement>) = JsonArray().apply { items.forEach(::add) }
    private fun md5(s: String) = MessageDigest.getInstance("MD5").digest(s.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }

    private fun form(request: RecordedRequest): Map<String, String> =
        request.body.clone().readUtf8().split('&').filter { it.isNotEmpty() }.associate { pair ->
            val (k, v) = (pair.split('=', limit = 2) + "").take(2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }

    private fun fail(message: String) = reply(0, message)
    private fun noMember() = fail("Không tìm thấy tài khoản")
    private fun reply(status: Int, message: String, data: JsonElement? = null, vararg extra: Pair<String, String>): MockResponse {
        val body = obj("status" to status, "message" to message, "data" to data).apply { extra.forEach { (k, v) -> addProperty(k, v) } }
        return MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(gson.toJson(body))
    }
}
