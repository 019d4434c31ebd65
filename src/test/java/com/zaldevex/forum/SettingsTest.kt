/*
 * Tests the settings screen and AutoUpdate. It covers the preferences the screen writes, manual
 * and start-up update checks, downloads through Robolectric's DownloadManager shadow, checksum
 * handling when a download finishes, the permission rows, and the rules in due and isNewer.
 * settings hosts SettingsScreen with a theme taken from the view model and collects every version
 * reported through onUpdateFound. complete fakes the end of a download in order: it marks the
 * request successful, serves the bytes behind its URI, broadcasts completion, then drains the main
 * looper so the receiver runs. The local forum server offers version 3.5.0.
 */
package com.zaldevex.forum

import android.Manifest
import android.app.DownloadManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.ViewModelProvider
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule val rule = createEmptyComposeRule()
    @get:Rule val forum = ForumServerRule()
    private val ctx get() = forum.context
    private val dm get() = ctx.getSystemService(DownloadManager::class.java)!!

    private fun settings(vm: AppViewModel, found: MutableList<VersionInfo> = mutableListOf()) =
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().apply {
            // The theme follows the view model: dark only when dark mode is on and the system
            // setting is not followed.
            setContent { AnyeTheme(vm.palette, darkTheme = !vm.followSystemDark && vm.darkMode) { SettingsScreen(vm, {}, onUpdateFound = { found += it }) } }
        }

    /**
     * performScrollTo brings rows outside the viewport into view before the click, and waitForIdle
     * lets the new state settle.
     */
    private fun click(text: String) { rule.onNodeWithText(text).performScrollTo().performClick(); rule.waitForIdle() }

    /** Stands in for DownloadManager finishing: the file's bytes behind its uri, then the broadcast. */
    private fun complete(id: Long, bytes: ByteArray) {
        // The outer shadow is the DownloadManager's and the inner one is the request's; setting
        // the status makes queries report success.
        shadowOf(shadowOf(dm).getRequest(id)).status = DownloadManager.STATUS_SUCCESSFUL
        // Reading the downloaded file's URI through the content resolver now yields these bytes.
        shadowOf(ctx.contentResolver).registerInputStream(dm.getUriForDownloadedFile(id), bytes.inputStream())
        ctx.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        // Runs the completion receiver on the main looper before returning.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** ShadowDownloadManager numbers from 0, which AutoUpdate reads as "no download": take id 0 first. */
    private fun download(v: VersionInfo): Long? {
        dm.enqueue(DownloadManager.Request(android.net.Uri.parse(v.url)))
        // Null means AutoUpdate declined to start, as when downloads are limited to Wi-Fi and the
        // device is not on Wi-Fi.
        return AutoUpdate.download(ctx, v)
    }

    /**
     * single() fails unless exactly one notification was posted.
     */
    private fun notification(): Notification = shadowOf(ctx.getSystemService(NotificationManager::class.java)).allNotifications.single()

    @Test fun settingsTakeEffectAndPersist() {
        val vm = AppViewModel()
        settings(vm)
        click("海盐"); click("夜间模式")
        assertEquals(Palette.Ocean, vm.palette); assertTrue(vm.darkMode); assertFalse(vm.followSystemDark)
        click("跟随系统"); assertTrue(vm.followSystemDark)
        click("检查频率"); rule.onNodeWithText("每周").assertExists()
        // With auto-check off the frequency row is hidden.
        click("自动检查更新"); rule.onNodeWithText("检查频率").assertDoesNotExist()
        click("发现后自动下载"); click("仅 WiFi 下载")
        // Following the system is stored as the string "1"; dark mode is stored as a boolean.
        assertEquals("ocean", Prefs.str("palette")); assertTrue(Prefs.bool("darkmode")); assertEquals("1", Prefs.str("dark_follow_system"))
        assertEquals("weekly", Prefs.str(AutoUpdate.KEY_FREQUENCY))
        // A default of true is passed each time, so reading false proves that false was stored.
        assertFalse(Prefs.bool(AutoUpdate.KEY_AUTO_CHECK, true)); assertFalse(Prefs.bool(AutoUpdate.KEY_AUTO_DOWNLOAD, true)); assertFalse(Prefs.bool(AutoUpdate.KEY_WIFI_ONLY, true))
        assertEquals(Palette.Ocean, AppViewModel().palette)
    }

    @Test fun checkNowPromptsANewerVersionEvenIfSkippedElseSaysLatest() {
        val vm = AppViewModel(); val found = mutableListOf<VersionInfo>()
        settings(vm, found)
        // The server's version is marked as skipped; a manual check still reports it.
        Prefs.set(AutoUpdate.KEY_SKIPPED, "3.5.0")
        click("立即检查更新")
        waitFor { found.isNotEmpty() }
        assertEquals(13, found.single().code)
        rule.onNodeWithText("下载 3.5.0").assertExists()
        // the server now answers with the app's own version
        forum.server.stop()
        // A bare HTTP server binds the same port, so requests the app sends to that port now reach
        // it.
        val same = HttpServer.create(InetSocketAddress("127.0.0.1", forum.server.port()), 0).apply {
            createContext("/") { x ->
                val b = """{"code":0,"data":{"version":"$APP_VERSION_NAME","versioncode":$APP_VERSION_CODE}}""".toByteArray()
                x.sendResponseHeaders(200, b.size.toLong()); x.responseBody.use { it.write(b) }
            }
            start()
        }
        click("检查")
        waitFor { vm.message != null }
        same.stop(0)
        // No second version was reported; only the message changed.
        assertEquals("已是最新版本", vm.message); assertEquals(1, found.size)
    }

    /** Each start of MainActivity runs AnyeApp's start-up check once it is due. */
    @Test fun startupCheckWhenDuePromptsUntilSkippedElseAutoDownloads() {
        // Each call builds a new MainActivity and returns its view model.
        fun start() = ViewModelProvider(Robolectric.buildActivity(MainActivity::class.java).setup().get())[AppViewModel::class.java]
        start()   // auto-download is on, but Wi-Fi only and not on Wi-Fi → prompt
        rule.waitUntil(10_000) { rule.onAllNodesWithText("发现新版本 3.5.0").fetchSemanticsNodes().isNotEmpty() }
        // The check records when it ran, so it is no longer due.
        assertFalse(AutoUpdate.due())
        rule.onNodeWithText("跳过").performClick()
        rule.onNodeWithText("发现新版本 3.5.0").assertDoesNotExist(); assertEquals("3.5.0", AutoUpdate.skippedVersion())
        // Resetting the last-check time makes the next start due again.
        Prefs.set(AutoUpdate.KEY_LAST_CHECK, "0")
        val vm = start()
        // Waits until that check has run; the skipped version must not prompt.
        waitFor { !AutoUpdate.due() && !vm.busy }
        rule.onNodeWithText("发现新版本 3.5.0").assertDoesNotExist()
        // downloads allowed here → a due check downloads at once
        AutoUpdate.clearSkip(); AutoUpdate.setWifiOnly(false); Prefs.set(AutoUpdate.KEY_LAST_CHECK, "0")
        start()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("已开始下载 3.5.0").fetchSemanticsNodes().isNotEmpty() }   // the snackbar
        // Exactly one request reached DownloadManager.
        assertEquals(1, shadowOf(dm).requestCount)
        rule.onNodeWithText("发现新版本 3.5.0").assertDoesNotExist()
    }

    @Test fun downloadCompletesVerifiedThenInstallsFromTheNotification() {
        val v = runBlocking { Api.version() }!!
        assertNull(download(v))   // Wi-Fi only, and not on Wi-Fi
        AutoUpdate.setWifiOnly(false)
        val id = download(v)!!
        assertEquals(v.url, shadowOf(shadowOf(dm).getRequest(id)).uri.toString())
        // The bytes are the real file at the version's URL, so the checksum check passes.
        complete(id, URL(v.url).readBytes())
        val n = notification()
        assertEquals("暗夜奇迹 3.5.0 已下载完成", n.extras.getString(Notification.EXTRA_TITLE))
        // The notification's intent carries the install extra set to true.
        assertTrue(shadowOf(n.contentIntent).savedIntent.getBooleanExtra(AutoUpdate.EXTRA_INSTALL_UPDATE, false))
        // the notification opens MainActivity with that extra, and AnyeApp installs at once
        shadowOf(ctx.packageManager).setCanRequestPackageInstalls(true)
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(n.contentIntent).savedIntent).setup().get()
        // The installer is started asynchronously, so the test waits for it.
        waitFor { shadowOf(main).peekNextStartedActivity() != null }
        val i = shadowOf(main).nextStartedActivity
        // An ACTION_VIEW intent with the APK MIME type, which is what opens the package installer.
        assertEquals(Intent.ACTION_VIEW, i.action); assertEquals("application/vnd.android.package-archive", i.type)
    }

    @Test fun md5MismatchDropsTheDownload() {
        AutoUpdate.setWifiOnly(false)
        val id = download(runBlocking { Api.version() }!!)!!
        // Wrong bytes fail the checksum check.
        complete(id, "not the apk".toByteArray())
        assertEquals("安装包校验失败", notification().extras.getString(Notification.EXTRA_TITLE))
        // The failed download is forgotten (id 0), and install has nothing to install.
        assertEquals(0L, AutoUpdate.currentDownloadId()); assertFalse(AutoUpdate.install(ctx))
    }

    @Test fun permissionRowsOpenTheSystemPages() {
        val a = settings(AppViewModel())
        click("安装未知应用权限")
        val i = shadowOf(a).nextStartedActivity
        // The system page is opened for this app's own package.
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, i.action); assertEquals("package:${a.packageName}", i.dataString)
        click("更新通知权限")
        // The notification row asks for POST_NOTIFICATIONS at run time.
        assertArrayEquals(arrayOf(Manifest.permission.POST_NOTIFICATIONS), shadowOf(a).lastRequestedPermission.requestedPermissions)
    }

    @Test fun aDeniedNotificationPromptStillLetsTheDownloadStart() {
        // Records an available version so the download row appears.
        runBlocking { AutoUpdate.checkAndRecord() }; AutoUpdate.setWifiOnly(false)
        val a = settings(AppViewModel())
        click("下载 3.5.0")                             // asks for the notification permission first
        val asked = shadowOf(a).lastRequestedPermission
        // Delivers a denial to the activity's permission callback.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        // The first tap only asked for the permission; no download started.
        assertEquals(0, shadowOf(dm).requestCount)
        click("下载 3.5.0")
        // The second tap downloads despite the denial.
        assertEquals(1, shadowOf(dm).requestCount)
    }

    @Test fun clearSearchHistory() {
        Prefs.set("search_history", "黑暗|攻略")
        settings(AppViewModel())
        // Shows the count of "|"-separated entries, two here.
        rule.onNodeWithText("已保存 2 条").assertExists()
        click("清除搜索历史")
        assertEquals("", Prefs.str("search_history")); rule.onNodeWithText("已保存 0 条").assertExists()
    }

    @Test fun dueFollowsAutoCheckAndFrequency() {
        assertTrue(AutoUpdate.due())   // never checked
        // The last check was 25 hours ago, which is more than a day.
        Prefs.set(AutoUpdate.KEY_LAST_CHECK, (System.currentTimeMillis() - 25 * 3600_000L).toString())
        assertTrue(AutoUpdate.due())
        // With a weekly frequency, 25 hours is not enough.
        AutoUpdate.setFrequency(UpdateFrequency.WEEKLY.key); assertFalse(AutoUpdate.due())
        // Even a check that has never run is not due while auto-check is off.
        Prefs.set(AutoUpdate.KEY_LAST_CHECK, "0"); AutoUpdate.setAutoCheck(false); assertFalse(AutoUpdate.due())
    }

    @Test fun newerMeansAboveTheAppVersionAndNotSkipped() {
        // A version whose code is one above the app's.
        val v = VersionInfo("3.5.0", APP_VERSION_CODE + 1, "", "", 0, "", "", false, "")
        assertTrue(AutoUpdate.isNewer(v)); assertFalse(AutoUpdate.isNewer(v.copy(code = APP_VERSION_CODE)))
        // A skipped version no longer counts as newer unless it forces the update.
        AutoUpdate.skip(v); assertFalse(AutoUpdate.isNewer(v)); assertTrue(AutoUpdate.isNewer(v.copy(forceUpdate = true)))
        AutoUpdate.clearSkip(); assertTrue(AutoUpdate.isNewer(v))
    }
}
