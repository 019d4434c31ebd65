/*
 * Drives the whole MainActivity under Robolectric against a local forum server. It checks how
 * bottom-bar tabs and pushed routes share the back stack, that the snackbar shows the view model's
 * message, and that an account without a verified email sees only the verification gate. Every
 * check polls the semantics tree. seen waits up to ten seconds for a text and shown looks once.
 * back sends a press through the dispatcher and then lets the UI settle.
 */
package com.zaldevex.forum

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextInput
import forumserver.ForumServer
import androidx.compose.ui.test.onLast
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import androidx.lifecycle.ViewModelProvider

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class MainActivityTest {
    private val forum = ForumServerRule()
    private val rule = createAndroidComposeRule<MainActivity>()
    /**
     * outerRule(forum).around(rule) runs the server's set-up first and its tear-down last, so the
     * activity never starts or finishes without a server.
     */
    @get:Rule val chain: RuleChain = RuleChain.outerRule(forum).around(rule)

    private fun shown(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    /**
     * The waitForIdle inside the condition lets recomposition settle before each look. waitUntil
     * throws if the text is still absent after 10,000 ms, and that is how these tests fail.
     */
    private fun seen(text: String) = rule.waitUntil(10_000) { rule.waitForIdle(); shown(text) }
    /**
     * The press goes through the activity's OnBackPressedDispatcher, so any registered callback
     * sees it; this has to run on the UI thread.
     */
    private fun back() { rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }; rule.waitForIdle() }

    @Test fun opensOnHomeTabsReplaceTheStackOtherRoutesPushAndBackPops() {
        seen("欢迎来到示例论坛")                              // Home, with the server's site info
        // More than one node can carry this label, so the last match is the one clicked.
        rule.onAllNodesWithText("版块").onLast().performClick()  // the bottom bar's tab
        seen("站务公告")
        rule.onAllNodesWithText("站务公告").onFirst().performClick()  // a forum's list is pushed above the tab
        seen("共 1 帖 · 第 1 页")
        back()                                               // back pops to the tab
        seen("站务公告")
        assertFalse(shown("共 1 帖 · 第 1 页"))
        // The post button is matched by structure: a clickable node that has a sibling showing the
        // post label.
        rule.onNode(hasClickAction() and hasAnySibling(hasText("发帖"))).performClick()  // the post button opens the editor
        seen("发表主题")
        rule.onNodeWithText("首页").assertDoesNotExist()      // no bottom bar off the tab roots
    }

    @Test fun snackbarShowsTheViewModelsMessage() {
        seen("示例论坛")
        rule.onAllNodesWithText("签到").onFirst().performClick()  // logged out: a local check-in and its toast
        seen("签到成功 · 连续 1 天（登录后同步到论坛）")
    }

    @Test fun unverifiedAccountSeesOnlyTheGateAndBackIsIgnored() {
        seen("示例论坛")
        // The same owner and class give back the instance the activity's UI already observes, not
        // a new one.
        val vm = ViewModelProvider(rule.activity)[AppViewModel::class.java]
        // applyUser changes UI state, so it runs on the UI thread; the login is for an account
        // that has not verified its email.
        rule.runOnUiThread { vm.applyUser(forum.login("newbie", "newbie123")) }
        seen("验证邮箱")
        // The bottom bar's Home label is absent while the gate is up.
        assertFalse(shown("首页"))
        back()
        // The gate is still shown after a back press.
        seen("验证邮箱")
        rule.onNodeWithText("发送验证码").performClick()
        // The code is issued asynchronously, so the test polls the server's record for that
        // address until a code exists.
        rule.waitUntil(10_000) { ForumServer.lastCode("newbie@example.com") != null }
        // The input is found as the node that accepts text and shows that prompt; it receives the
        // code the server recorded.
        rule.onNode(hasSetTextAction() and hasText("6 位邮箱验证码")).performTextInput(ForumServer.lastCode("newbie@example.com")!!)
        rule.onNodeWithText("绑定并解除门禁").performClick()
        seen("欢迎来到示例论坛")                              // verified: the app is back, on Home
        assertFalse(shown("验证邮箱"))
    }
}
