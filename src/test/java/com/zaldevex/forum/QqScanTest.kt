/*
 * Tests QQ login and the scan-to-login flow for a desktop session. The QQ tests call QQLogin
 * directly with a QqLoginSubmitter built over a view model and a route recorder, then wait for the
 * view model to change. The scan tests start MainActivity signed in and walk to the scanner
 * through the profile tab. They then hand the scanner's result back by hand and compare the
 * server's scan-session state with what the screen shows.
 */
package com.zaldevex.forum

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.fragment.app.FragmentActivity
import com.tencent.tauth.Tencent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QqScanTest {
    @get:Rule val rule = createEmptyComposeRule()
    @get:Rule val forum = ForumServerRule()

    /**
     * A getter, so each use builds and resumes a fresh host activity.
     */
    private val activity get() = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    // AnyeApp's onQQ: QQLogin.start(activity, QqLoginSubmitter(vm, nav))
    @Test fun qqLoginThroughTheSdkLogsInANewAccountThatMustVerifyEmail() {
        val vm = AppViewModel(); val routes = mutableListOf<Route>()
        QQLogin.start(activity, QqLoginSubmitter(vm) { routes += it })
        // Login finishes asynchronously, so the test waits until the view model has a user.
        waitFor { vm.user != null }
        assertTrue(Api.isLoggedIn)
        assertTrue(vm.user!!.username.startsWith("QQ用户"))
        assertEquals("QQ 登录成功", vm.message)
        // A new QQ account is sent straight to email verification, and that is the only route
        // emitted.
        assertEquals(listOf<Route>(Route.EmailVerify), routes)
    }

    // MainActivity.onActivityResult hands the SDK's result to QQLogin.onActivityResult.
    @Test fun cancelledQqAuthorisationToastsAndLogsNobodyIn() {
        val vm = AppViewModel()
        QQLogin.start(activity, QqLoginSubmitter(vm) {})
        // Delivers the SDK's result for a login request as cancelled, with no data.
        QQLogin.onActivityResult(Tencent.REQUEST_LOGIN, Activity.RESULT_CANCELED, null)
        waitFor { vm.message != null }
        assertEquals("已取消 QQ 登录", vm.message)
        assertNull(vm.user)
    }

    /** Opens 我的 → 扫一扫登录 in MainActivity as demo, taps 扫一扫 and delivers [text] as the scanner's result. */
    private fun scan(text: String) {
        // The test logs in first, and auto-check is turned off before MainActivity starts, so the
        // start-up update check is not due.
        forum.login(); AutoUpdate.setAutoCheck(false)
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        rule.onNodeWithText("我的").performClick()
        rule.onNodeWithText("扫一扫登录").performScrollTo().performClick()
        rule.onNodeWithText("扫一扫").performClick()
        val sa = shadowOf(a)
        // The scanner is an activity started for a result; its own intent comes back with
        // RESULT_OK and the scanned text under SCAN_RESULT.
        sa.receiveResult(sa.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", text))
    }

    private fun waitText(t: String) = rule.waitUntil(10_000) { rule.onAllNodesWithText(t).fetchSemanticsNodes().isNotEmpty() }

    @Test fun scannedDesktopSessionIsConfirmedOnTheServer() {
        // The server opens a session and returns the QR text that names it.
        val qr = forum.server.openScanSession()
        scan(qr)
        waitText("已扫码，等待确认")
        rule.onNodeWithText("demo").assertExists()
        // Scanning alone moves the session only to scanned; the desktop login needs an explicit
        // confirm.
        assertEquals("scanned", forum.server.scanState(qr))
        rule.onNodeWithText("确认登录").performClick()
        waitText("已授权电脑端登录")   // the snackbar
        rule.onNodeWithText("已确认登录").assertExists()
        assertEquals("confirmed", forum.server.scanState(qr))
    }

    @Test fun scannedDesktopSessionCanBeCancelled() {
        val qr = forum.server.openScanSession()
        scan(qr)
        waitText("取消")
        rule.onNodeWithText("取消").performClick()
        waitText("已取消本次登录")
        rule.onNodeWithText("扫一扫").assertExists()
        // Cancelling on the phone moves the server's session to cancelled and returns to the
        // scanner.
        assertEquals("cancelled", forum.server.scanState(qr))
    }

    @Test fun foreignQrCodeShowsTheServersReasonAndStaysOnTheScanner() {
        // A URL that is not a login code; the error text shown comes from the server.
        scan("https://example.com/")
        waitText("无法识别的二维码，请扫描电脑端的登录二维码")
        rule.onNodeWithText("扫一扫").assertExists()
    }
}
