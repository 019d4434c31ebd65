/*
 * Drives the login, register, phone, email-gate and fingerprint screens under Robolectric against
 * the forum server rule. Every navigation is recorded in routes, and results are read from the
 * shared AppViewModel's message, user and needVerify. Screens are mounted on a fresh activity per
 * call. Text is typed into fields found by their index among editable nodes. Frames are pushed by
 * hand with frame() because the main clock is not left to advance on its own. Changes that depend
 * on network answers are awaited with waitFor before asserting.
 */
package com.zaldevex.forum

import android.hardware.biometrics.BiometricManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performTextInput
import androidx.fragment.app.FragmentActivity
import forumserver.ForumServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt

@RunWith(RobolectricTestRunner::class)
class AuthTest {
    @get:Rule val rule = createEmptyComposeRule()
    @get:Rule val forum = ForumServerRule()

    /**
     * Lazy, so the view model is created on first use inside a test body, after the rules have
     * run, not when JUnit constructs the test class.
     */
    private val vm by lazy { AppViewModel() }

    /** Frames are driven by hand: with auto-advance, compositions left by earlier tests in the sandbox keep it from idling. */
    @Before fun manualClock() { rule.mainClock.autoAdvance = false }
    /**
     * Sends pending snapshot writes to Compose, then moves the manual clock 200 ms so
     * recomposition and layout happen. It is needed after changes made outside a performClick,
     * such as typing, or flipping methods or bio.
     */
    private fun frame() { Snapshot.sendApplyNotifications(); rule.mainClock.advanceTimeBy(200) }
    /** Clicks through semantics, so nodes below the small Robolectric screen need no scrolling. */
    private fun SemanticsNodeInteraction.tap() = performSemanticsAction(SemanticsActions.OnClick)
    /**
     * Navigation is only recorded, never performed, so tests can assert the exact sequence of
     * routes a screen asks for.
     */
    private val routes = mutableListOf<Route>()
    private val nav: (Route) -> Unit = { routes += it }

    /**
     * Each call builds and sets up a new ComponentActivity and puts the themed content on it. The
     * compose rule is empty, so it queries whatever these activities show.
     */
    private fun show(content: @Composable () -> Unit) =
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent { AnyeTheme { content() } }

    /**
     * Indexes nodes with a set-text action in tree order: 0 is the first input on the screen, such
     * as the username, and 1 the second, such as the password or code.
     */
    private fun field(i: Int): SemanticsNodeInteraction = rule.onAllNodes(hasSetTextAction())[i]
    /**
     * Logs in through the forum rule and hands the returned user straight to the view model,
     * skipping the login screen.
     */
    private fun login(user: String, pwd: String) = vm.applyUser(forum.login(user, pwd))

    @Test fun passwordLoginMasksUntilShownThenOffersFingerprintAndGoesHome() {
        show { LoginScreen(vm, nav, {}, onQQ = {}, onBiometric = {}, onEnableBiometric = { _, _ -> }) }
        field(0).performTextInput("demo")
        field(1).performTextInput("demo123")
        frame()
        // While masked, no node carries the password as plain text. It only appears after the
        // visibility toggle is clicked.
        assertTrue(rule.onAllNodesWithText("demo123").fetchSemanticsNodes().isEmpty())
        rule.onNode(isToggleable()).performClick()
        frame()
        rule.onNodeWithText("demo123").assertExists()
        rule.onNodeWithText("登录").performClick()
        waitFor { vm.user != null }
        frame()
        rule.onNodeWithText("开启指纹登录").assertExists()
        assertEquals("demo", vm.user!!.username)
        assertEquals("登录成功", vm.message)
        // After a successful login the screen stays and offers fingerprint login. Home is pushed
        // only when the offer is declined below.
        assertTrue(routes.isEmpty())
        rule.onNodeWithText("暂不").performClick()
        assertEquals(listOf(Route.Home), routes)
    }

    @Test fun blankLoginIsRefusedAndUnverifiedLoginMeetsTheGate() {
        show { LoginScreen(vm, nav, {}, onQQ = {}, onBiometric = {}, onEnableBiometric = { _, _ -> }) }
        // Both fields are still empty. The refusal message is set at once, with no request and no
        // user.
        rule.onNodeWithText("登录").performClick()
        assertEquals("请输入用户名和密码", vm.message)
        assertNull(vm.user)
        field(0).performTextInput("newbie")
        field(1).performTextInput("newbie123")
        rule.onNodeWithText("登录").performClick()
        waitFor { routes.isNotEmpty() }
        assertTrue(vm.needVerify)
        // The unverified account still lands on Home, with needVerify left set for the gate.
        assertEquals(Route.Home, routes.last())
    }

    @Test fun loginAndMethodScreensLinkToEachOther() {
        var qq = 0
        var methods by mutableStateOf(false)
        // methods swaps the two screens inside one composition. qq counts QQ callbacks from either
        // screen, since QQ calls onQQ instead of pushing a route.
        show { if (methods) AuthMethodsScreen(vm, nav, {}) { qq++ } else LoginScreen(vm, nav, {}, onQQ = { qq++ }, onBiometric = {}, onEnableBiometric = { _, _ -> }) }
        rule.onNodeWithText("全部方式").performClick()
        for (t in listOf("立即注册", "手机号", "QQ", "扫码", "指纹")) rule.onNodeWithText(t).tap()
        // Six taps give five routes: AuthMethods from 全部方式, then four from the list, because the
        // QQ tap only bumps qq.
        assertEquals(listOf(Route.AuthMethods, Route.Register, Route.Phone, Route.Scan, Route.Biometric), routes)
        methods = true
        frame()
        routes.clear()
        for (t in listOf("账号密码", "手机号", "QQ 登录", "扫码登录", "注册")) rule.onNodeWithText(t).tap()
        // Five taps give four routes, as 账号密码 pushes Login and QQ 登录 again only bumps qq.
        assertEquals(listOf(Route.Login, Route.Phone, Route.Scan, Route.Register), routes)
        // One QQ tap on each screen makes 2.
        assertEquals(2, qq)
    }

    @Test fun registerCreatesAnUnverifiedAccount() {
        show { RegisterScreen(vm) {} }
        // Fills username, email, password and the repeated password in field order. The toggleable
        // node tapped next is the agreement.
        listOf("newcomer", "newcomer@example.com", "secret1", "secret1").forEachIndexed { i, s -> field(i).performTextInput(s) }
        rule.onNode(isToggleable()).tap()
        rule.onNodeWithText("下一步 · 验证邮箱").tap()
        waitFor { vm.user != null }
        assertEquals("newcomer", vm.user!!.username)
        assertTrue(vm.needVerify)
        assertEquals("账号已创建，请完成邮箱验证", vm.message)
    }

    @Test fun registerChecksBlankFieldsMismatchAndAgreement() {
        fun submit(name: String, pwd2: String, agree: Boolean): String? {
            // Calls the submit handler directly with fresh states, so the checks run without any
            // screen. Each case breaks one rule and expects its own message. A single space counts
            // as a blank name.
            RegisterSubmitClick(vm, mutableStateOf(name), mutableStateOf("a@b.cn"), mutableStateOf("secret1"),
                mutableStateOf(pwd2), mutableStateOf(agree))()
            return vm.message
        }
        assertEquals("请填写用户名和邮箱", submit(" ", "secret1", true))
        assertEquals("两次输入的密码不一致", submit("abc", "secret2", true))
        assertEquals("请先同意社区规范", submit("abc", "secret1", false))
        assertNull(vm.user)
    }

    @Test fun phoneLoginWithSmsCodeAndTheSendButtonCountsDown() {
        show { PhoneLoginScreen(vm) {} }
        // The typed number contains a letter, yet the code is later read for 13800138000 and logs
        // in as uid 1, so the letter is expected to be dropped.
        field(0).performTextInput("138a00138000")
        rule.onNodeWithText("获取验证码").performClick()
        waitFor { !vm.busy }
        frame()
        // Right after the code is sent, the button shows 60s and is disabled.
        rule.onNodeWithText("60s").assertIsNotEnabled()
        field(1).performTextInput(ForumServer.lastCode("13800138000"))
        rule.onNodeWithText("登录 / 注册").performClick()
        waitFor { vm.user != null }
        assertEquals(1, vm.user!!.uid)
        rule.mainClock.advanceTimeBy(3_000)
        assertTrue(rule.onAllNodesWithText("60s").fetchSemanticsNodes().isEmpty())
        // Three seconds on, the label has moved past 60s but the send text has not come back.
        rule.onNodeWithText("获取验证码").assertDoesNotExist()
        rule.mainClock.advanceTimeBy(70_000)
        // Another 70 seconds, well past the 60-second wait, brings the send button back enabled.
        rule.onNodeWithText("获取验证码").assertIsEnabled()
    }

    @Test fun wrongCodesAreRefused() {
        // A three-character code fails the six-digit check before any request, and so does the
        // five-digit email code below. 000000 has the right length, so it reaches the server,
        // which answers 验证码错误 and leaves needVerify set.
        PhoneLoginSubmitClick(vm, mutableStateOf("13800138000"), mutableStateOf("123"))()
        assertEquals("请填写手机号和 6 位验证码", vm.message)
        login("newbie", "newbie123")
        EmailGateVerifyAction(vm, mutableStateOf("12345"))()
        assertEquals("请输入 6 位验证码", vm.message)
        EmailGateVerifyAction(vm, mutableStateOf("000000"))()
        waitFor { vm.message == "验证码错误" }
        assertTrue(vm.needVerify)
    }

    @Test fun emailGateVerifiesTheMailedCode() {
        login("newbie", "newbie123")
        show { EmailGateScreen(vm) }
        rule.onNodeWithText("newbie@example.com").assertExists()
        // useUnmergedTree finds the label inside its button, whose merged node carries more than
        // this text.
        rule.onNodeWithText("发送验证码", useUnmergedTree = true).tap()
        waitFor { !vm.busy }
        frame()
        rule.onNodeWithText("60s", useUnmergedTree = true).assertExists()
        // ForumServer.lastCode reads the code the server issued for that address.
        field(1).performTextInput(ForumServer.lastCode("newbie@example.com"))
        rule.onNodeWithText("绑定并解除门禁").tap()
        waitFor { !vm.needVerify }
        assertTrue(vm.user!!.verified)
        assertEquals("邮箱验证成功，已解锁全部功能", vm.message)
    }

    @Test fun signOutIsTheWayOutOfTheGate() {
        login("newbie", "newbie123")
        show { EmailVerifyScreen(vm) }
        rule.onNodeWithText("退出登录").tap()
        waitFor { vm.user == null }
        assertFalse(vm.needVerify)
        assertFalse(Api.isLoggedIn)
        assertEquals("已退出登录", vm.message)
    }

    @Test fun fingerprintEnabledAfterPasswordLoginThenRestoresTheAccount() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // A FragmentActivity hosts the content because BiometricVault is handed this activity. The
        // shadow biometric manager is told that authentication is available.
        Shadow.extract<ShadowBiometricManager>(activity.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        var bio by mutableStateOf(false)
        activity.setContent {
            AnyeTheme {
                if (bio) BiometricScreen(vm, nav, {}) { BiometricVault.restore(activity, BiometricLoginSubmitter(vm, nav)) }
                else LoginScreen(vm, nav, {}, onQQ = {}, onBiometric = {},
                    onEnableBiometric = { who, pwd -> BiometricVault.enable(activity, who, pwd, BiometricToggleHandler(vm)) })
            }
        }
        field(0).performTextInput("demo")
        field(1).performTextInput("demo123")
        rule.onNodeWithText("登录").performClick()
        waitFor { vm.user != null }
        frame()
        rule.onNodeWithText("开启").performClick()
        waitFor { ShadowBiometricPrompt.getCurrentPrompt() != null }
        // The prompt shows up asynchronously. The shadow then reports a successful fingerprint,
        // which completes the pending enable.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        waitFor { vm.message == "已开启指纹登录" }
        vm.signOut()
        waitFor { vm.user == null }
        bio = true
        frame()
        // After sign-out, bio switches to BiometricScreen, whose restore call is expected to log
        // back in as demo and push Home.
        rule.onNodeWithText("验证指纹登录").performClick()
        waitFor { ShadowBiometricPrompt.getCurrentPrompt() != null }
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        waitFor { vm.user != null }
        assertEquals("demo", vm.user!!.username)
        assertEquals("指纹登录成功", vm.message)
        assertEquals(Route.Home, routes.last())
    }
}
