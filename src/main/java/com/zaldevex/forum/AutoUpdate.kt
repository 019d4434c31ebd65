/*
 * Runs an app update cycle kept in shared preferences. due() decides when an automatic check runs,
 * and checkAndRecord() fetches the latest VersionInfo and caches it. download() hands the APK to
 * the system DownloadManager and stores the download id with the expected version, code, md5 and
 * changelog as pending values. A receiver registered for each download calls onDownloadComplete(),
 * which checks the status, the file URI and the MD5, then posts a notification whose tap opens
 * MainActivity with EXTRA_INSTALL_UPDATE. install() reads the same stored id to open the system
 * installer and then clears the pending values, so download() must run before either of the later
 * steps finds anything.
 */
package com.zaldevex.forum

import android.app.DownloadManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** 自动更新：检查 + 静默/后台下载 + 弹安装。下载由系统 DownloadManager 托管（更新期也能进 APP）。 */
object AutoUpdate {
    // 偏好键集中在此（界面开关与保存用）
    const val KEY_AUTO_CHECK = "update_auto_check"
    /**
     * Public keys are shared with the settings screen; timestamps, codes and ids are stored as
     * strings and read back with toLongOrNull or toIntOrNull.
     */
    const val KEY_AUTO_DOWNLOAD = "update_auto_download"
    const val KEY_WIFI_ONLY = "update_wifi_only"
    const val KEY_FREQUENCY = "update_frequency"
    const val KEY_SKIPPED = "update_skipped"
    const val KEY_LAST_CHECK = "update_last_check"
    const val KEY_DOWNLOAD_ID = "update_download_id"

    // 私有：当前 APK 元数据/校验值 + 最近检查结果
    private const val KEY_LAST_VERSION = "update_last_version"
    /**
     * Snapshot of the most recent successful check, written by saveLast() and rebuilt by
     * lastVersion(); size and forceUpdate are not stored.
     */
    private const val KEY_LAST_CODE = "update_last_code"
    private const val KEY_LAST_APK = "update_last_apk"
    private const val KEY_LAST_URL = "update_last_url"
    private const val KEY_LAST_MD5 = "update_last_md5"
    private const val KEY_LAST_CHANGELOG = "update_last_changelog"
    private const val KEY_LAST_PAGE = "update_last_page"
    // 待安装版本的校验值（随下载一起记录，安装前比对）
    private const val KEY_PENDING_VERSION = "update_pending_version"
    /**
     * Pending values are written only when download() enqueues. clearPending() blanks them after a
     * failure or after the installer opens, and onDownloadComplete checks the file against
     * KEY_PENDING_MD5.
     */
    private const val KEY_PENDING_CODE = "update_pending_code"
    private const val KEY_PENDING_MD5 = "update_pending_md5"
    private const val KEY_PENDING_CHANGELOG = "update_pending_changelog"

    private const val CHANNEL_ID = "anye_app_update"
    /**
     * Used both as the notification id and as the PendingIntent request code, so every notice from
     * this object replaces the previous one instead of stacking.
     */
    private const val NOTIFY_ID = 20261116
    private const val MIME_APK = "application/vnd.android.package-archive"
    const val EXTRA_INSTALL_UPDATE = "auto_update_install"

    /**
     * Defaults when nothing is stored: automatic check on, automatic download on, Wi-Fi only on,
     * daily frequency, and no skipped version.
     */
    fun autoCheck(): Boolean = Prefs.bool(KEY_AUTO_CHECK, true)
    fun autoDownload(): Boolean = Prefs.bool(KEY_AUTO_DOWNLOAD, true)
    fun wifiOnly(): Boolean = Prefs.bool(KEY_WIFI_ONLY, true)
    fun frequency(): String = Prefs.str(KEY_FREQUENCY, UpdateFrequency.DAILY.key)
    fun skippedVersion(): String = Prefs.str(KEY_SKIPPED, "")

    fun setAutoCheck(on: Boolean) = Prefs.set(KEY_AUTO_CHECK, on)
    fun setAutoDownload(on: Boolean) = Prefs.set(KEY_AUTO_DOWNLOAD, on)
    fun setWifiOnly(on: Boolean) = Prefs.set(KEY_WIFI_ONLY, on)
    fun setFrequency(key: String) = Prefs.set(KEY_FREQUENCY, key)

    /** 上次检查时间的可读文本（未检查过则「从未检查」）。 */
    fun lastCheckText(): String {
        // A missing or non-numeric timestamp falls back to 0, which is shown as never checked.
        val ts = Prefs.str(KEY_LAST_CHECK, "0").toLongOrNull() ?: 0L
        if (ts <= 0) return "从未检查"
        return SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(Date(ts))
    }

    /** 是否到了该自动检查的时候：开启自动检查 + 距上次检查 ≥ 所选间隔。 */
    fun due(): Boolean {
        if (!autoCheck()) return false
        val last = Prefs.str(KEY_LAST_CHECK, "0").toLongOrNull() ?: 0L
        val hours = UpdateFrequency.of(frequency()).hours
        // With no stored time, last is 0, so the difference is the full epoch time and a check is
        // due at once. Example: if hours is 24, now minus last must reach 86,400,000 ms.
        return System.currentTimeMillis() - last >= hours * 3600_000L
    }

    /** 是否该提示更新：版本号高于当前版本，且未被用户跳过（强制更新始终提示）。 */
    fun isNewer(v: VersionInfo): Boolean {
        // Versions are compared by the integer code, not the version string, and an equal code is
        // never newer. Example: code 12 against APP_VERSION_CODE 12 returns false, even when the
        // update is forced.
        if (v.code <= APP_VERSION_CODE) return false
        if (v.forceUpdate) return true
        // Skipping is an exact string match on version, so a later release with a different
        // version string is shown again.
        return skippedVersion() != v.version
    }

    /** 记录「跳过此版本」。 */
    fun skip(v: VersionInfo) = Prefs.set(KEY_SKIPPED, v.version)

    /** 清除跳过记录。 */
    fun clearSkip() = Prefs.set(KEY_SKIPPED, "")

    private fun markChecked() = Prefs.set(KEY_LAST_CHECK, System.currentTimeMillis().toString())

    /** 检查最新版本，并把完整元数据缓存起来（供下载与安装比对）。仅一次检查 + 记录时间。 */
    suspend fun checkAndRecord(): VersionInfo? {
        // The check time is recorded even when v is null, so due() waits a full interval before
        // the next automatic check either way.
        val v = Api.version()
        markChecked()
        if (v != null) saveLast(v)
        return v
    }

    private fun saveLast(v: VersionInfo) {
        Prefs.set(KEY_LAST_VERSION, v.version)
        Prefs.set(KEY_LAST_CODE, v.code.toString())
        Prefs.set(KEY_LAST_APK, v.apk)
        Prefs.set(KEY_LAST_URL, v.url)
        Prefs.set(KEY_LAST_MD5, v.md5)
        Prefs.set(KEY_LAST_CHANGELOG, v.changelog)
        Prefs.set(KEY_LAST_PAGE, v.downloadPage)
    }

    fun lastVersion(): VersionInfo? {
        // A blank stored version means no check has succeeded yet, so null is returned instead of
        // a half-filled object. size is 0 and forceUpdate is false because neither is persisted.
        val ver = Prefs.str(KEY_LAST_VERSION).ifBlank { return null }
        return VersionInfo(
            version = ver,
            code = Prefs.str(KEY_LAST_CODE, "0").toIntOrNull() ?: 0,
            apk = Prefs.str(KEY_LAST_APK),
            url = Prefs.str(KEY_LAST_URL),
            size = 0L,
            md5 = Prefs.str(KEY_LAST_MD5),
            changelog = Prefs.str(KEY_LAST_CHANGELOG),
            forceUpdate = false,
            downloadPage = Prefs.str(KEY_LAST_PAGE),
        )
    }

    fun isWifi(context: Context): Boolean {
        // Returns false when the service, the active network or its capabilities are missing.
        // Ethernet counts as Wi-Fi here, so a wired connection also passes the Wi-Fi-only setting.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val net = cm.activeNetwork ?: return false
        val caps = cm.getNetworkCapabilities(net) ?: return false
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
    }

    /** 当前网络是否允许下载（Wi-Fi 优先开关 → 仅当 Wi-Fi；关闭 → 任意网络）。 */
    fun canDownloadNow(context: Context): Boolean = !wifiOnly() || isWifi(context)

    /** APK 下载地址：接口给的 url → 否则按 apk 文件名拼。 */
    fun apkUrl(v: VersionInfo): String =
        if (v.url.isNotBlank()) v.url else Api.absolute("app/" + v.apk.trimStart('/'))

    /** 下载首页：接口给的 downloadPage → 否则拼 app/。 */
    fun pageUrl(v: VersionInfo): String =
        v.downloadPage.ifBlank { Api.absolute("app/") }

    /**
     * 启动下载。
     * 静默后台下载：无系统对话框、进度在通知栏（更新不耽误进 APP）。
     * 返回 DownloadManager id；网络不允许或无下载服务则返回 null（不排队）。
     */
    fun download(context: Context, v: VersionInfo): Long? {
        // The network rule is checked up front as well as through setAllowedNetworkTypes below, so
        // nothing is enqueued on a disallowed network.
        if (!canDownloadNow(context)) return null
        val dm = context.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager ?: return null
        val request = DownloadManager.Request(Uri.parse(apkUrl(v))).apply {
            setTitle("暗夜奇迹 ${v.version}")
            setDescription("正在下载更新包…")
            setMimeType(MIME_APK)
            setVisibleInDownloadsUi(true)
            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            // Roaming is refused, and so is mobile data when Wi-Fi only is on; DownloadManager
            // holds the request until an allowed network is available.
            setAllowedOverRoaming(false)
            setAllowedNetworkTypes(
                if (wifiOnly()) DownloadManager.Request.NETWORK_WIFI
                else DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE,
            )
            // The file name includes the version, so each version gets its own file in the public
            // Downloads folder.
            setDestinationInExternalPublicDir(
                android.os.Environment.DIRECTORY_DOWNLOADS,
                "anye-forum-${v.version}.apk",
            )
        }
        val id = dm.enqueue(request)
        // 下载完成广播 → onDownloadComplete（校验 MD5、发安装通知）
        ContextCompat.registerReceiver(context.applicationContext, object : BroadcastReceiver() {
            // The broadcast id is passed on as is; onDownloadComplete ignores any id that is not
            // the stored current one, and -1 when the extra is absent.
            override fun onReceive(c: Context, i: Intent) =
                onDownloadComplete(c, i.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1))
        }, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), ContextCompat.RECEIVER_EXPORTED)
        // Storing the id makes this the only download that onDownloadComplete and install() act
        // on. A later call overwrites both the id and the pending values.
        Prefs.set(KEY_DOWNLOAD_ID, id.toString())
        // 记录待安装版本的校验值，安装前比对，防下到篡改/损坏包
        Prefs.set(KEY_PENDING_VERSION, v.version)
        Prefs.set(KEY_PENDING_CODE, v.code.toString())
        Prefs.set(KEY_PENDING_MD5, v.md5)
        Prefs.set(KEY_PENDING_CHANGELOG, v.changelog)
        // createChannel returns early once the channel exists, so calling it on every download
        // changes nothing after the first time.
        createChannel(context)
        return id
    }

    /**
     * 0 means there is no current download; clearPending writes "0" back.
     */
    fun currentDownloadId(): Long = Prefs.str(KEY_DOWNLOAD_ID, "0").toLongOrNull() ?: 0L

    /** 待安装版本（从缓存重建，含 md5 校验值）。 */
    private fun pendingVersion(): VersionInfo = VersionInfo(
        version = Prefs.str(KEY_PENDING_VERSION),
        code = Prefs.str(KEY_PENDING_CODE, "0").toIntOrNull() ?: 0,
        apk = "",
        url = "",
        size = 0L,
        md5 = Prefs.str(KEY_PENDING_MD5),
        changelog = Prefs.str(KEY_PENDING_CHANGELOG),
        forceUpdate = false,
        downloadPage = "",
    )

    // 清除待安装记录
    private fun clearPending() {
        // Resetting the id to 0 makes install() return false and makes onDownloadComplete ignore
        // late broadcasts for the old id.
        Prefs.set(KEY_DOWNLOAD_ID, "0")
        Prefs.set(KEY_PENDING_VERSION, "")
        Prefs.set(KEY_PENDING_CODE, "")
        Prefs.set(KEY_PENDING_MD5, "")
        Prefs.set(KEY_PENDING_CHANGELOG, "")
    }

    private fun createChannel(context: Context) {
        // Channels exist only from Android 8 (API 26), and earlier versions post without one. An
        // existing channel is left untouched, so importance changes made by the user are kept.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val mgr = context.getSystemService(NotificationManager::class.java) ?: return
        if (mgr.getNotificationChannel(CHANNEL_ID) != null) return
        mgr.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, "应用更新", NotificationManager.IMPORTANCE_HIGH),
        )
    }

    /** 发更新通知（点开即清除）。install=true 点它触发安装。 */
    private fun notify(context: Context, title: String, text: String, install: Boolean) {
        createChannel(context)
        // Only the install variant carries EXTRA_INSTALL_UPDATE. Both use CLEAR_TOP to return to
        // an existing MainActivity rather than stacking another one.
        val intent = if (install) {
            Intent(context, MainActivity::class.java).apply {
                putExtra(EXTRA_INSTALL_UPDATE, true)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
        } else {
            Intent(context, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
        }
        // FLAG_UPDATE_CURRENT replaces the extras of an earlier PendingIntent with the same
        // request code. A failure notice posted after an install notice therefore no longer
        // carries the install flag.
        val pi = PendingIntent.getActivity(
            context, NOTIFY_ID, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_sys_download_done)
            .setContentTitle(title)
            .setContentText(text)
            .setStyle(NotificationCompat.BigTextStyle().bigText(text))
            .setContentIntent(pi)
            .setAutoCancel(true)   // 点开即清除
            .setOngoing(false)
            .build()
        try {
            NotificationManagerCompat.from(context).notify(NOTIFY_ID, notification)
        } catch (_: SecurityException) { /* 通知权限未授予则静默忽略 */ }
    }

    /** 流式算文件 MD5（不整文件进内存，APK 可达数十 MB）。失败返回空串。 */
    private fun md5(context: Context, uri: Uri): String {
        return try {
            // Reads in 8 KB chunks, so memory use stays fixed whatever the APK size.
            val md = MessageDigest.getInstance("MD5")
            context.contentResolver.openInputStream(uri)?.use { input ->
                val buf = ByteArray(8192)
                while (true) {
                    val n = input.read(buf)
                    if (n < 0) break
                    md.update(buf, 0, n)
                }
            } ?: return ""
            // Each byte is masked to 0..255 and printed as two lowercase hex digits, giving 32
            // characters; for example, byte -1 becomes "ff".
            md.digest().joinToString("") { "%02x".format(it.toInt() and 0xff) }
        } catch (_: Exception) {
            ""
        }
    }

    /**
     * 下载完成后调用。
     * 失败（网络中断等）则不进入安装流程，改发失败通知等重下/手动下载。
     */
    fun onDownloadComplete(context: Context, downloadId: Long) {
        // Broadcasts for other downloads are ignored, and so are those arriving after clearPending
        // has reset the id to 0.
        if (downloadId <= 0 || downloadId != currentDownloadId()) return
        val dm = context.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager ?: return
        // Status becomes -1 when the query returns null, the cursor is empty or the column is
        // missing, and -1 takes the failure branch.
        val status = dm.query(DownloadManager.Query().setFilterById(downloadId))?.use { c ->
            val col = if (c.moveToFirst()) c.getColumnIndex(DownloadManager.COLUMN_STATUS) else -1
            if (col >= 0) c.getInt(col)
            else -1
        } ?: -1
        // Any status other than successful counts as failure; the pending record is cleared, so
        // install() cannot use this id.
        if (status != DownloadManager.STATUS_SUCCESSFUL) {
            notify(context, "更新下载失败", "安装包未下载完成，请检查网络后重试", false)
            clearPending()
            return
        }
        val uri = dm.getUriForDownloadedFile(downloadId)
        val v = pendingVersion()
        // A blank pending version means the pending record was cleared or never written.
        if (uri == null || v.version.isBlank()) {
            notify(context, "更新下载失败", "无法读取安装包，请在设置中重新下载", false)
            clearPending()
            return
        }
        // MD5 校验：有期望值且算得出实际值时必须匹配，否则删文件、不提供安装（防下到损坏/被替换包）
        val actual = md5(context, uri)
        // The comparison ignores case, so uppercase and lowercase hex match. If either value is
        // blank, the check is skipped and the install notice is still posted.
        if (v.md5.isNotBlank() && actual.isNotBlank() && !actual.equals(v.md5, ignoreCase = true)) {
            // Removing the id deletes the downloaded file as well as its entry.
            dm.remove(downloadId)
            notify(context, "安装包校验失败", "文件与服务器校验值不一致，已删除，请重新下载", false)
            clearPending()
            return
        }
        notify(context, "暗夜奇迹 ${v.version} 已下载完成", "点击安装更新", true)
    }

    /** 是否有未知来源安装权限（Android 8+）。 */
    fun canInstall(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context.packageManager.canRequestPackageInstalls()

    /** 打开「允许安装未知来源应用」系统设置页。 */
    fun openInstallPermission(context: Context) {
        // Falls back to the app details screen. If startActivity fails below, a notification is
        // posted instead of throwing.
        val intent = try {
            Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:" + context.packageName))
        } catch (_: Exception) {
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.packageName))
        }
        // NEW_TASK lets this start from a non-Activity context such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (_: Exception) {
            notify(context, "需要安装权限", "请在系统设置中允许本应用安装未知来源应用", false)
        }
    }

    /**
     * 打开系统安装界面安装已下载的包（带读取 URI 权限，供安装器读取文件）。
     * 返回是否成功打开安装流程。
     */
    fun install(context: Context): Boolean {
        // Uses the id stored by download(); after clearPending it is 0, and there is nothing to
        // install.
        val id = currentDownloadId()
        if (id <= 0) return false
        if (!canInstall(context)) {
            // Without the permission, the user is sent to settings and false is returned;
            // install() must be called again once it is granted.
            openInstallPermission(context)
            return false
        }
        val dm = context.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager ?: return false
        val uri = dm.getUriForDownloadedFile(id) ?: return false
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, MIME_APK)
            // The read grant, together with ClipData carrying the same URI, lets the installer
            // open the content URI of the downloaded file.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            clipData = android.content.ClipData.newRawUri("apk", uri)
        }
        return try {
            context.startActivity(intent)
            // 触发安装后清掉待安装记录，避免重复弹安装/误用旧包
            clearPending()
            true
        } catch (_: Exception) {
            notify(context, "无法打开安装包", "请到系统「下载」目录手动安装", false)
            false
        }
    }

    /**
     * Returns the same result as canInstall.
     */
    fun hasInstallPermission(context: Context): Boolean = canInstall(context)
}
