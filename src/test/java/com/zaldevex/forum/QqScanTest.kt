package com.zaldevex.forum

import android.app.Activity
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.FragmentActivity
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanOptions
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

    private val activity get() = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    // AnyeApp's onQQ: QQLogin.start(activity, QqLoginSubmitter(vm, nav))
    @Test fun qqLoginThroughTheSdkLogsInANewAccountThatMustVerifyEmail() {
        val vm = AppViewModel(); val routes = mutableListOf<Route>()
        QQLogin.start(activity, QqLoginSubmitter(vm) { routes += it })
        waitFor { vm.user != null }
        assertTrue(Api.isLoggedIn)
        assertTrue(vm.user!!.username.startsWith("QQ用户"))
        assertEquals("QQ 登录成功", vm.message)
        assertEquals(listOf<Route>(Route.EmailVerify), routes)
    }

    // MainActivity.onActivityResult hands the SDK's result to QQLogin.onActivityResult.
    @Test fun cancelledQqAuthorisationToastsAndLogsNobodyIn() {
        val vm = AppViewModel()
        QQLogin.start(activity, QqLoginSubmitter(vm) {})
        QQLogin.onActivityResult(Tencent.REQUEST_LOGIN, Activity.RESULT_CANCELED, null)
        waitFor { vm.message != null }
        assertEquals("已取消 QQ 登录", vm.message)
        assertNull(vm.user)
    }

    /** AnyeApp's scan state, launcher and Scan branch, as MainActivity.kt wires them. */
    @Composable private fun ScanRoute(vm: AppViewModel) {
        val scanRawState = remember { mutableStateOf<String?>(null) }
        val scanPayloadState = remember { mutableStateOf<ScanPayload?>(null) }
        val scanConfirmedState = remember { mutableStateOf(false) }
        val scanLauncher = rememberLauncherForActivityResult(ScanContract()) { result ->
            val raw = result.contents
            if (!raw.isNullOrBlank()) vm.launch(ScanLaunchHandler(raw, vm, scanRawState, scanPayloadState, scanConfirmedState)) { resolveScan(raw) }
        }
        ScanLoginScreen(
            model = vm, onBack = {}, rawCode = scanRawState.value, payload = scanPayloadState.value, confirmed = scanConfirmedState.value,
            onScan = { scanLauncher.launch(ScanOptions().setDesiredBarcodeFormats(ScanOptions.QR_CODE)) },
            onChooseLogin = ScanRawHandler(vm, scanConfirmedState),
            onPayload = ScanCancelHandler(vm, scanRawState, scanPayloadState, scanConfirmedState),
            onClearConfirm = ScanResetAction(scanRawState, scanPayloadState, scanConfirmedState),
        )
    }

    /** Opens the Scan screen as demo, taps 扫一扫 and delivers [text] as the scanner's result. */
    private fun scan(text: String): AppViewModel {
        forum.login()
        val vm = AppViewModel()
        val a = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        a.setContent { AnyeTheme { ScanRoute(vm) } }
        rule.onNodeWithText("扫一扫").performClick()
        val sa = shadowOf(a)
        sa.receiveResult(sa.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", text))
        return vm
    }

    private fun waitText(t: String) = rule.waitUntil(10_000) { rule.onAllNodesWithText(t).fetchSemanticsNodes().isNotEmpty() }

    @Test fun scannedDesktopSessionIsConfirmedOnTheServer() {
        val qr = forum.server.openScanSession()
        val vm = scan(qr)
        waitText("已扫码，等待确认")
        rule.onNodeWithText("demo").assertExists()
        assertEquals("scanned", forum.server.scanState(qr))
        rule.onNodeWithText("确认登录").performClick()
        waitText("已确认登录")
        assertEquals("confirmed", forum.server.scanState(qr))
        assertEquals("已授权电脑端登录", vm.message)
    }

    @Test fun scannedDesktopSessionCanBeCancelled() {
        val qr = forum.server.openScanSession()
        val vm = scan(qr)
        waitText("取消")
        rule.onNodeWithText("取消").performClick()
        waitText("扫一扫")
        assertEquals("cancelled", forum.server.scanState(qr))
        assertEquals("已取消本次登录", vm.message)
    }

    @Test fun foreignQrCodeShowsTheServersReasonAndStaysOnTheScanner() {
        val vm = scan("https://example.com/")
        waitFor { vm.message != null }
        assertEquals("无法识别的二维码，请扫描电脑端的登录二维码", vm.message)
        rule.onNodeWithText("扫一扫").assertExists()
    }
}
