/*
 * Wraps a forum server's JSON API as suspend functions, each of which names a module, sends query
 * or form parameters and maps the response's data object into model classes. Almost every request
 * goes through call, or through url for plain GETs. call appends the module to baseUrl, adds the
 * stored token, runs the request on the IO dispatcher with one shared OkHttp client, and turns a
 * missing body, unparseable JSON or a non-zero code into ApiException. Login state lives in Prefs
 * under fixed keys: the auth calls write it through the user property, and every later request
 * reads the token from there. init must run before any request, because baseUrl is lateinit.
 */
package com.zaldevex.forum

import android.content.Context
import android.net.Uri
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

object Api {
    /**
     * Set only by init. Reading it before init throws UninitializedPropertyAccessException, so any
     * request or absolute() made before init fails.
     */
    lateinit var baseUrl: String
        private set

    /**
     * The resource value may already contain a query string; url and call detect this by looking
     * for '?' and pick the separator to match.
     */
    fun init(context: Context) {
        baseUrl = context.getString(R.string.api_base)
    }

    /**
     * Backed directly by Prefs, so the token survives restarts and an empty string means logged
     * out. Every request built by url or call attaches it as the token query parameter when it is
     * non-empty.
     */
    var token: String
        get() = Prefs.str("token")
        set(v) = Prefs.set("token", v)

    /** 当前用户是否已邮箱验证可正常使用；验证前为 false（强制去验证） */
    var verified: Boolean
        get() = Prefs.str("verified", "1") == "1"
        set(v) = Prefs.set("verified", if (v) "1" else "0")

    /**
     * Rebuilds a LoginResult from the Prefs fields on every read instead of caching one.
     * needVerify is taken as the inverse of verified, and isNew is always false on this path.
     */
    var user: LoginResult?
        get() {
            // A missing or non-numeric uid means there is no stored session, so null is returned
            // before the token is even checked.
            val uid = Prefs.str("uid").toIntOrNull() ?: return null
            // Both a parsable uid and a non-empty token are required; a uid left behind without a
            // token still yields null.
            if (token.isEmpty()) return null
            return LoginResult(token, uid, Prefs.str("username"), Prefs.str("avatar"),
                verified, !verified, Prefs.str("email"), Prefs.str("email_mask"),
                Prefs.str("login_type"), false)
        }
        set(v) {
            // Setting null writes an empty string to every session key rather than removing the
            // keys.
            if (v == null) {
                listOf("token", "uid", "username", "avatar", "verified", "email", "email_mask", "login_type").forEach { Prefs.set(it, "") }
                // After clearing, "verified" holds "" and the getter compares against "1", so it
                // would read as false. Writing true restores "1", which keeps needVerify false
                // after logout.
                verified = true
            }
            else {
                // The token goes through its own setter. All other fields are stored as strings,
                // and uid is stored via toString so the getter can parse it back with toIntOrNull.
                token = v.token
                Prefs.set("uid", v.uid.toString())
                Prefs.set("username", v.username)
                Prefs.set("avatar", v.avatar)
                // Stored as "1" or "0". A result whose verified is false makes needVerify true on
                // the next read.
                verified = v.verified
                Prefs.set("email", v.email); Prefs.set("email_mask", v.emailMask); Prefs.set("login_type", v.loginType)
            }
        }

    /**
     * Depends only on the token, so it can be true even when user returns null because the uid is
     * missing.
     */
    val isLoggedIn get() = token.isNotEmpty()

    /** 已登录但未邮箱验证 → 需要进入验证页 */
    val needVerify get() = isLoggedIn && !verified

    /**
     * A single client serves every request. The long write timeout leaves room for the in-memory
     * multipart bodies that upload sends.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .build()

    /**
     * Builds a GET request by appending the module straight onto baseUrl and then the URL-encoded
     * params plus the token. Example: params {page=2} with token t give mod followed by
     * "?page=2&token=t", or by "&page=2&token=t" when baseUrl already contains '?'.
     */
    private fun url(mod: String, params: Map<String, String> = emptyMap()): Request {
        val sb = StringBuilder(baseUrl).append(mod)
        // The map is copied so adding the token does not touch the caller's map. A caller-supplied
        // token key is overwritten by the stored token.
        val all = params.toMutableMap()
        if (token.isNotEmpty()) all["token"] = token
        if (all.isNotEmpty()) {
            // When there are no params and no token, no separator or query is appended at all.
            sb.append(if (baseUrl.contains("?")) '&' else '?')
            all.entries.forEachIndexed { i, e ->
                if (i > 0) sb.append('&')
                // Only values are encoded; keys are appended as given, so they must already be
                // URL-safe.
                sb.append(e.key).append('=').append(URLEncoder.encode(e.value, "UTF-8"))
            }
        }
        return Request.Builder().url(sb.toString()).build()
    }

    /** Execute [req] and return the parsed JSON body. */
    private fun callRaw(req: Request): JSONObject =
        client.newCall(req).execute().use { resp ->
            val txt = resp.body?.string()
                ?: throw ApiException(-1, "服务器无响应")
            // A body that is not a JSON object is reported with the HTTP status. For example, an
            // HTML error page returned with status 500 becomes ApiException(500, …) with #500 in
            // the message.
            try { JSONObject(txt) } catch (e: Exception) {
                throw ApiException(resp.code, "接口返回异常 (#${resp.code})")
            }
        }

    /** Unwrap an API envelope: {code, msg, data} → data, throwing ApiException on non-zero code. */
    private inline fun <T> unwrap(json: JSONObject, block: (JSONObject) -> T): T {
        // A missing code reads as -1, so a response without the envelope field fails instead of
        // passing.
        val code = json.optInt("code", -1)
        if (code != 0) {
            val msg = json.optString("msg", "请求失败")
            val data = json.optJSONObject("data")
            // The verification flag is raised either by the literal message or by a positive
            // need_verify inside data, which lets callers route the user to email verification.
            val need = msg == "NEED_EMAIL_VERIFY" || (data?.optInt("need_verify", 0) ?: 0) > 0
            throw ApiException(code, msg, need)
        }
        // An absent data object becomes an empty JSONObject, so the block's opt reads fall back to
        // their defaults instead of throwing.
        return block(json.optJSONObject("data") ?: JSONObject())
    }

    /**
     * The main request path. It blocks inside execute on Dispatchers.IO and returns whatever block
     * computes with the data object as its receiver. Query params and the token always go into the
     * URL.
     */
    private suspend fun <T> call(
        mod: String,
        params: Map<String, String> = emptyMap(),
        post: Map<String, String>? = null,   // non-null → POST form
        block: JSONObject.() -> T
    ): T = withContext(Dispatchers.IO) {
        val req = if (post != null) {
            // Post fields go into the form body, while params and the token stay in the query
            // string, built the same way url builds them.
            val body = FormBody.Builder().apply { post.forEach { (k, v) -> add(k, v) } }.build()
            val all = params.toMutableMap().also { if (token.isNotEmpty()) it["token"] = token }
            val b = StringBuilder(baseUrl).append(mod)
            if (all.isNotEmpty()) {
                b.append(if (baseUrl.contains("?")) '&' else '?')
                all.entries.forEachIndexed { i, e -> if (i > 0) b.append('&'); b.append(e.key).append('=').append(URLEncoder.encode(e.value, "UTF-8")) }
            }
            // POST is chosen whenever post is non-null, not only when it is non-empty, so
            // checkIn's emptyMap still sends an empty form POST.
            Request.Builder().url(b.toString()).post(body).build()
        } else url(mod, params)

        // use closes the response even when JSON parsing or the code check throws.
        client.newCall(req).execute().use { resp ->
            val txt = resp.body?.string() ?: throw ApiException(-1, "服务器无响应")
            val json = try { JSONObject(txt) }
                      catch (e: Exception) { throw ApiException(resp.code, "接口返回异常 (#${resp.code})") }
            // Any code other than 0 throws ApiException carrying the code, msg and need-verify
            // flag, so block only ever sees data from a successful response.
            val code = json.optInt("code", -1)
            if (code != 0) {
                val msg = json.optString("msg", "请求失败")
                val data = json.optJSONObject("data")
                val need = msg == "NEED_EMAIL_VERIFY" || (data?.optInt("need_verify", 0) ?: 0) > 0
                throw ApiException(code, msg, need)
            }
            (json.optJSONObject("data") ?: JSONObject()).block()
        }
    }

    // ---------- parsers ----------
    private fun forum(o: JSONObject) = Forum(
        fid = o.optInt("fid"), fup = o.optInt("fup"),
        name = o.optString("name"), type = o.optString("type"),
        description = o.optString("description"),
        threads = o.optInt("threads"), posts = o.optInt("posts"),
        today = o.optInt("todayposts")
    )

    private fun banner(o: JSONObject) = Banner(
        title = o.optString("title"), desc = o.optString("desc"),
        tag = o.optString("tag"), url = o.optString("url")
    )

    /**
     * The numeric flags digest and closed are true only when positive. lasttime falls back to time
     * when lasttime is blank or missing.
     */
    private fun thread(o: JSONObject) = ThreadItem(
        tid = o.optInt("tid"), fid = o.optInt("fid"),
        subject = o.optString("subject"), author = o.optString("author"),
        authorId = o.optInt("authorid"), avatar = o.optString("avatar"),
        replies = o.optInt("replies"), views = o.optInt("views"),
        digest = o.optInt("digest") > 0, closed = o.optInt("closed") > 0,
        time = o.optString("time"), summary = o.optString("summary"),
        forum = o.optString("forum"),
        likes = o.optInt("likes"),
        lasttime = o.optString("lasttime").ifBlank { o.optString("time") }
    )

    /**
     * filesize is read as a Long, so sizes beyond the Int range are kept.
     */
    private fun media(o: JSONObject) = Media(
        mid = o.optInt("mid"), type = o.optString("type"), url = o.optString("url"),
        width = o.optInt("width"), height = o.optInt("height"),
        filesize = o.optLong("filesize")
    )

    /**
     * html is taken from the server's html field, so Post.html holds markup rather than plain
     * text.
     */
    private fun post(o: JSONObject): Post {
        val arr = o.optJSONArray("media")
        // A missing media array gives length 0, so the range is empty and arr!! is never
        // evaluated. The same guard is used by every list parse in this object.
        val medias = (0 until (arr?.length() ?: 0)).map { media(arr!!.getJSONObject(it)) }
        return Post(
            pid = o.optInt("pid"), floor = o.optInt("floor"),
            first = o.optInt("first") > 0, author = o.optString("author"),
            authorId = o.optInt("authorid"), avatar = o.optString("avatar"),
            html = o.optString("html"), time = o.optString("time"),
            subject = o.optString("subject"),
            likeCount = o.optInt("likecount"), liked = o.optInt("liked") > 0,
            authorFollowed = o.optInt("author_followed") > 0,
            media = medias
        )
    }

    private fun threads(arr: JSONArray?): List<ThreadItem> =
        (0 until (arr?.length() ?: 0)).map { thread(arr!!.getJSONObject(it)) }

    // ---------- API ----------
    suspend fun info(): SiteInfo = call("info") {
        // Any of these arrays may be absent; each list helper turns a null array into an empty
        // list.
        val fa = optJSONArray("forums"); val ba = optJSONArray("banners")
        val an = optJSONArray("announces"); val ca = optJSONArray("channels")
        // A missing scan_provider object is replaced by an empty one, so ScanProvider gets enabled
        // false, empty strings and ttl 0.
        val hw = optJSONArray("hotwords"); val sp = optJSONObject("scan_provider") ?: JSONObject()
        val scan = ScanProvider(
            enabled = sp.optInt("enabled") > 0, provider = sp.optString("provider"),
            version = sp.optString("version"), ttl = sp.optInt("ttl"), pcPage = sp.optString("pc_page")
        )
        val banners = (0 until (ba?.length() ?: 0)).map { banner(ba!!.getJSONObject(it)) }
        val forums = (0 until (fa?.length() ?: 0)).map { forum(fa!!.getJSONObject(it)) }
        val ann = objList(an, ::announce)
        val chans = channelList(ca)
        val words = strList(hw)
        // Absent fields take defaults: maxImage 10, maxVideo 50, theme azure, and check-in enabled
        // with reward 5. latestVersion stays null unless latest_version holds a non-blank version.
        SiteInfo(
            appName = optString("app_name", "暗夜奇迹"), bbname = optString("bbname", "暗夜奇迹"),
            version = optString("version"), members = optInt("members"),
            threads = optInt("threads"), posts = optInt("posts"),
            allowPost = optInt("allowpost") > 0, allowReg = optInt("allowreg") > 0,
            allowUpload = optInt("allowupload") > 0,
            emailVerify = optInt("email_verify") > 0,
            smsEnabled = optInt("sms_enabled") > 0,
            maxImage = optInt("max_image", 10), maxVideo = optInt("max_video", 50),
            qqAppId = optString("qq_appid"), qqEnabled = optInt("qq_enabled") > 0,
            scanDirection = optString("scan_direction"),
            scanProvider = scan,
            banners = banners, forums = forums, announces = ann, channels = chans, hotwords = words,
            theme = optString("theme", "azure"),
            checkinEnabled = optInt("checkin_enabled", 1) > 0, checkinReward = optInt("checkin_reward", 5),
            latestVersion = versionInfo(optJSONObject("latest_version"))
        )
    }

    /**
     * fid and page are sent unchanged, so the page numbering base is whatever the server uses.
     */
    suspend fun threadList(fid: Int, page: Int): List<ThreadItem> =
        call("threads", mapOf("fid" to fid.toString(), "page" to page.toString())) {
            threads(optJSONArray("list"))
        }

    /**
     * sort is passed through as given. page defaults to 1, tpp to 20 and total to 0, so a bare
     * response reads as a single page.
     */
    suspend fun threadDetail(tid: Int, page: Int, sort: String): ThreadDetail =
        call("thread", mapOf("tid" to tid.toString(), "page" to page.toString(), "sort" to sort)) {
            val posts = optJSONArray("posts")
            ThreadDetail(
                thread = thread(this), forumName = optString("forum"), fid = optInt("fid"),
                canPost = optInt("canpost", 1) > 0,
                posts = (0 until (posts?.length() ?: 0)).map { post(posts!!.getJSONObject(it)) },
                page = optInt("page", 1), tpp = optInt("tpp", 20), total = optInt("total"),
                followed = optInt("followed") > 0, authorFollowed = optInt("author_followed") > 0,
                sort = optString("sort", sort)
            )
        }

    /**
     * call URL-encodes kw, so it may contain spaces or non-ASCII text.
     */
    suspend fun search(kw: String, page: Int): List<ThreadItem> =
        call("search", mapOf("kw" to kw, "page" to page.toString())) { threads(optJSONArray("list")) }

    /** 热门主题（服务器默认条数）。 */
    suspend fun hotList(): List<ThreadItem> = call("hot") { threads(optJSONArray("list")) }

    /**
     * When the fields are missing, verified defaults to true and need_verify to false, so an
     * older-style response never forces verification.
     */
    private fun auth(d: JSONObject) = LoginResult(
        token = d.optString("token"), uid = d.optInt("uid"),
        username = d.optString("username"), avatar = d.optString("avatar"),
        verified = d.optInt("verified", 1) > 0,
        needVerify = d.optInt("need_verify") > 0,
        email = d.optString("email"), emailMask = d.optString("email_mask"),
        loginType = d.optString("login_type"),
        isNew = d.optInt("is_new") > 0
    )

    /**
     * Each successful auth call is stored through user before the caller sees the result. A
     * failure throws inside call, so the also step never runs and the stored session is left
     * unchanged.
     */
    private suspend fun authCall(mod: String, post: Map<String, String>): LoginResult =
        call(mod, post = post) { auth(this) }.also { user = it }

    suspend fun login(username: String, password: String): LoginResult =
        authCall("login", mapOf("username" to username, "password" to password))

    suspend fun register(username: String, password: String, email: String): LoginResult =
        authCall("register", mapOf("username" to username, "password" to password, "email" to email))

    // QQ 登录
    suspend fun qqLogin(openid: String, accessToken: String, nickname: String, figureurl: String): LoginResult =
        authCall("qqlogin", mapOf("openid" to openid, "access_token" to accessToken, "nickname" to nickname, "figureurl" to figureurl))

    // QQ 绑定已有账号
    suspend fun qqBind(openid: String, accessToken: String, nickname: String): Boolean =
        call("qqbind", post = mapOf("openid" to openid, "access_token" to accessToken, "nickname" to nickname)) {
            // True only when bound is positive; a missing field reads as false.
            optInt("bound") > 0
        }

    // 手机号：发送验证码
    suspend fun smsCode(mobile: String): String =
        call("smscode", post = mapOf("mobile" to mobile)) { optString("mobile_mask") }

    // 手机号：验证码登录
    suspend fun phoneLogin(mobile: String, code: String): LoginResult =
        authCall("phonelogin", mapOf("mobile" to mobile, "code" to code))

    // 手机号：绑定
    suspend fun phoneBind(mobile: String, code: String): String =
        call("phonebind", post = mapOf("mobile" to mobile, "code" to code)) { optString("mobile_mask") }

    /** 向邮箱发送验证码 */
    suspend fun emailCode(email: String): String =
        call("emailcode", post = mapOf("email" to email)) { optString("email_mask") }

    /** 已登录：校验邮箱验证码，通过后解除强制去验证 */
    suspend fun emailVerify(code: String): LoginResult {
        // The server's auth data is parsed like a login result.
        val r = call("emailverify", post = mapOf("code" to code)) { auth(this) }
        // The result is stored with verified forced to true and needVerify forced to false,
        // whatever the response carried, so the forced verification state is cleared.
        user = r.copy(verified = true, needVerify = false)
        // Returns the session as re-read from Prefs, which is non-null only when the stored uid
        // parses and the token is non-empty.
        return user!!
    }

    /**
     * The local logout always happens: the server response and any exception from it are ignored.
     */
    suspend fun logout() {
        withContext(Dispatchers.IO) {
            // url attaches the current token, so it has to be built before user = null clears the
            // token.
            try { client.newCall(url("logout")).execute().close() } catch (_: Exception) {}
            user = null
        }
    }

    suspend fun profile(): Profile = call("profile") {
        Profile(
            uid = optInt("uid"), username = optString("username"), avatar = optString("avatar"),
            email = optString("email"), posts = optInt("posts"), credits = optInt("credits"),
            groupTitle = optString("grouptitle"), threads = optInt("threads"), digests = optInt("digests"),
            allowPost = optInt("allowpost", 1) > 0, qqBound = optInt("qq_bound") > 0,
            emailStatus = optInt("email_status"), mobile = optString("mobile")
        )
    }

    suspend fun notices(): List<Notice> = call("notices") {
        val arr = optJSONArray("list")
        (0 until (arr?.length() ?: 0)).map {
            val o = arr!!.getJSONObject(it)
            Notice(o.optInt("id"), o.optString("from"), o.optString("avatar"),
                   o.optString("text"), o.optString("time"), o.optInt("unread") > 0, o.optInt("tid"))
        }
    }

    /** 清空当前用户的消息。 */
    suspend fun clearNotices() { call("noticeclear", post = emptyMap()) {} }

    /** 发布新主题。 */
    suspend fun newThread(fid: Int, subject: String, message: String, mids: String): Int =
        call("newthread", post = mapOf("fid" to fid.toString(), "subject" to subject, "message" to message, "mids" to mids)) {
            // The new thread id, or 0 when the response lacks tid. mids is sent as the caller
            // formatted it.
            optInt("tid")
        }

    /** 回复主题。 */
    suspend fun reply(tid: Int, message: String, mids: String): Int =
        call("reply", post = mapOf("tid" to tid.toString(), "message" to message, "mids" to mids)) {
            // The new post id, or 0 when pid is absent.
            optInt("pid")
        }

    /** 关注/取关。 */
    suspend fun follow(type: String, targetId: Int, on: Boolean): Boolean =
        call(if (on) "follow" else "unfollow", post = mapOf("type" to type, "targetid" to targetId.toString())) {
            // A missing followed field falls back to the requested state, so a bare success echoes
            // on.
            optInt("followed", if (on) 1 else 0) > 0
        }

    /** 点赞/取消点赞（按 pid）。 */
    suspend fun like(pid: Int, tid: Int, on: Boolean): Pair<Boolean, Int> =
        call(if (on) "like" else "unlike", post = mapOf("pid" to pid.toString(), "tid" to tid.toString())) {
            (optInt("liked", if (on) 1 else 0) > 0) to optInt("likecount")
        }

    /** 关注列表。 */
    suspend fun followList(type: String, page: Int): List<FollowItem> =
        call("followlist", mapOf("type" to type, "page" to page.toString())) {
            // A missing list yields an empty result rather than an error.
            val arr = optJSONArray("list")
            (0 until (arr?.length() ?: 0)).map {
                val o = arr!!.getJSONObject(it)
                FollowItem(o.optInt("tid"), o.optString("subject"), o.optString("author"), o.optInt("replies"),
                    o.optString("time"), o.optInt("uid"), o.optString("username"), o.optString("avatar"))
            }
        }

    /** 表情包（含图片 url）。 */
    suspend fun smilies(): List<Smiley> = call("smilies") {
        val arr = optJSONArray("list")
        (0 until (arr?.length() ?: 0)).map {
            val o = arr!!.getJSONObject(it)
            Smiley(o.optString("code"), o.optString("url"), o.optString("group"))
        }
    }

    /** multipart 上传文件。 */
    suspend fun upload(context: Context, uri: Uri,
                       fileName: String, mime: String): UploadResult = withContext(Dispatchers.IO) {
        // The whole file is read into memory before sending. A null stream from the resolver
        // throws ApiException(-1).
        val bytes = context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
            ?: throw ApiException(-1, "读取文件失败")
        // Any mime type not starting with video/ is labelled image, including unknown types.
        val kind = if (mime.startsWith("video/")) "video" else "image"
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("file", fileName, bytes.toRequestBody(mime.toMediaTypeOrNull()))
            .addFormDataPart("type", kind)
            .build()
        // Reuses url to get the token query string, then switches the method to POST via
        // newBuilder.
        val req = url("upload").newBuilder().post(body).build()
        client.newCall(req).execute().use { resp ->
            val txt = resp.body?.string() ?: throw ApiException(-1, "服务器无响应")
            val json = try { JSONObject(txt) } catch (e: Exception) {
                throw ApiException(resp.code, "接口返回异常 (#${resp.code})")
            }
            // Checks the code the same way call does, but without the need-verify flag and with
            // its own fallback message.
            if (json.optInt("code", -1) != 0)
                throw ApiException(json.optInt("code"), json.optString("msg", "上传失败"))
            val d = json.optJSONObject("data") ?: JSONObject()
            UploadResult(d.optInt("mid"), d.optString("type"), d.optString("url"), d.optString("bbcode"),
                d.optInt("width"), d.optInt("height"), d.optLong("filesize"))
        }
    }

    // ===== 扫一扫登录/授权 =====

    private fun scanPayload(d: JSONObject): ScanPayload {
        // A missing account object gives uid 0 and an empty username and avatar.
        val acc = d.optJSONObject("account") ?: JSONObject()
        return ScanPayload(
            d.optString("sid"), d.optInt("status"),
            d.optString("status_text"), d.optInt("expires_in"),
            acc.optInt("uid"), acc.optString("username"), acc.optString("avatar"),
            d.optString("scene")
        )
    }

    /** App 扫码后解析 */
    suspend fun scanResolve(raw: String): ScanPayload = call("scanresolve", post = mapOf("url" to raw), block = { scanPayload(this) })

    /** 确认扫码授权 */
    suspend fun scanConfirm(raw: String): ScanConfirm =
        call("scanconfirm", post = mapOf("url" to raw)) {
            // A positive status means the authorization was confirmed. username and tip default
            // to empty strings.
            ScanConfirm(optInt("status") > 0, optString("username"), optString("tip"))
        }

    /** 取消扫码授权 */
    suspend fun scanCancel(raw: String): Boolean =
        call("scancancel", post = mapOf("url" to raw)) { optInt("cancelled") > 0 }

    /**
     * Defaults mirror info: theme azure, dark mode auto, page size 20, hot limit 10. The latest
     * version here is read from the version key, not from latest_version.
     */
    suspend fun config(): OpsConfig = call("config") {
        val ba = optJSONArray("banners"); val an = optJSONArray("announces"); val ca = optJSONArray("channels")
        val qe = optJSONArray("quick_entries")
        OpsConfig(
            appName = optString("app_name", "暗夜奇迹"), theme = optString("theme", "azure"),
            darkMode = optString("dark_mode", "auto"),
            checkinEnabled = optInt("checkin_enabled", 1) > 0,
            checkinReward = optInt("checkin_reward", 5),
            showCheckin = optInt("show_checkin", 1) > 0,
            pagesize = optInt("pagesize", 20), hotLimit = optInt("hot_limit", 10),
            noticeMarquee = optInt("notice_marquee", 1) > 0,
            quickEntries = strList(qe),
            contact = optString("contact"), registerTip = optString("register_tip"),
            banners = (0 until (ba?.length() ?: 0)).map { banner(ba!!.getJSONObject(it)) },
            announces = objList(an, ::announce),
            channels = channelList(ca),
            hotwords = strList(optJSONArray("hotwords")),
            version = versionInfo(optJSONObject("version"))
        )
    }

    /**
     * A GET that only reads the check-in state. checkIn below sends an empty form, which call
     * turns into a POST because post is non-null.
     */
    suspend fun checkInState(): CheckInResult = call("checkinstate") { checkin(this) }

    suspend fun checkIn(): CheckInResult = call("checkin", post = emptyMap()) { checkin(this) }

    suspend fun favorite(tid: Int, on: Boolean): Boolean =
        call(if (on) "favorite" else "unfavorite", post = mapOf("tid" to tid.toString())) {
            // Falls back to the requested state when favorited is absent.
            optInt("favorited", if (on) 1 else 0) > 0
        }

    /**
     * Returns the page of threads together with the server's total count, which is 0 when absent.
     */
    suspend fun favoriteList(page: Int): Pair<List<ThreadItem>, Int> =
        call("favoritelist", mapOf("page" to page.toString())) {
            threads(optJSONArray("list")) to optInt("total")
        }

    suspend fun albums(page: Int): Pair<List<AlbumItem>, Int> =
        call("albums", mapOf("page" to page.toString())) {
            // A missing list gives an empty page, paired with the total read below.
            val arr = optJSONArray("list")
            val items = (0 until (arr?.length() ?: 0)).map {
                val o = arr!!.getJSONObject(it)
                AlbumItem(o.optInt("mid"), o.optString("mtype"), o.optString("url"), o.optString("thumb"),
                    o.optInt("tid"), o.optInt("duration"), o.optString("time"))
            }
            items to optInt("total")
        }

    /**
     * Null when the data object has no non-blank version.
     */
    suspend fun version(): VersionInfo? = call("version") { versionInfo(this) }

    /**
     * Strings starting with http, including https, are returned unchanged. Otherwise the text of
     * baseUrl before plugin.php is joined with the url after its leading slashes are stripped.
     * Example: with baseUrl host/plugin.php?id=x, the url /data/a.jpg becomes host/data/a.jpg. If
     * baseUrl has no plugin.php, substringBefore returns the whole baseUrl.
     */
    fun absolute(url: String): String =
        if (url.startsWith("http")) url
        else baseUrl.substringBefore("plugin.php") + url.trimStart('/')

    // ---------- shared parser helpers ----------
    private fun announce(o: JSONObject) = Announce(
        o.optString("title"), o.optString("content"), o.optString("tone", "info"), o.optString("url")
    )

    /**
     * color defaults to #2563EB when absent; the other fields default to 0 or an empty string.
     */
    private fun channel(o: JSONObject) = ChannelItem(
        o.optInt("id"), o.optString("name"), o.optInt("fid"), o.optString("icon"), o.optString("color", "#2563EB")
    )

    /**
     * Returns null for a missing object and for a blank version, so callers get a single signal
     * meaning no version info.
     */
    private fun versionInfo(o: JSONObject?): VersionInfo? {
        if (o == null) return null
        val v = o.optString("version")
        if (v.isBlank()) return null
        return VersionInfo(v, o.optInt("versioncode"), o.optString("apk"), o.optString("url"),
            o.optLong("size"), o.optString("md5"), o.optString("changelog"),
            o.optInt("forceupdate") > 0, o.optString("download_page"))
    }

    /**
     * optString converts non-string entries to text. A null array gives an empty list.
     */
    private fun strList(arr: JSONArray?): List<String> =
        (0 until (arr?.length() ?: 0)).mapNotNull { arr?.optString(it) }

    /**
     * Applies f to each element. The function type is fixed to Announce, so only announce fits
     * here.
     */
    private fun objList(arr: JSONArray?, f: (JSONObject) -> Announce) =
        (0 until (arr?.length() ?: 0)).map { f(arr!!.getJSONObject(it)) }

    private fun channelList(arr: JSONArray?) =
        (0 until (arr?.length() ?: 0)).map { channel(arr!!.getJSONObject(it)) }

    /**
     * today falls back to checked when absent, so either server field marks today as done. enabled
     * defaults to true.
     */
    private fun checkin(d: JSONObject) = CheckInResult(
        d.optInt("enabled", 1) > 0,
        d.optInt("today", d.optInt("checked")) > 0,
        d.optInt("streak"), d.optInt("reward"),
        d.optInt("credited") > 0, d.optInt("total"), d.optString("day")
    )
}

/*
 * Compile-time constants for the app's version name and numeric version code.
 */
const val APP_VERSION_NAME = "3.4.0"
const val APP_VERSION_CODE = 12
