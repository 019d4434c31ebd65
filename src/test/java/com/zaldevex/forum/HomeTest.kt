/*
 * Shows HomeScreen and ForumsScreen against the forum server's seed data. It checks what they list
 * and which Route each tap pushes, plus daily check-in when logged out and when logged in. Content
 * arrives from the network, so the helpers wait up to ten seconds: waitText for a text to appear,
 * and scrollTo for the lazy column to reach a matching node. Check-in state is seeded through
 * Prefs and read back through CheckInState and Api.
 */
package com.zaldevex.forum

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @get:Rule val rule = createEmptyComposeRule()
    @get:Rule val forum = ForumServerRule()

    private val routes = mutableListOf<Route>()

    /**
     * Returns the activity controller so a test can tear the screen down later, as the restart
     * test does.
     */
    private fun show(content: @Composable () -> Unit) =
        Robolectric.buildActivity(ComponentActivity::class.java).setup()
            .also { it.get().setContent { AnyeTheme { content() } } }

    private fun waitText(text: String) =
        rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /** A forum grid cell (glyph letter + name), not a thread row that also carries the name as its tag. */
    private fun cell(name: String) =
        SemanticsMatcher("cell $name") { n -> n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } == listOf(name.take(1), name) }

    /** Scrolls the lazy column until the node shows, waiting for network results to bring it. */
    private fun scrollTo(m: SemanticsMatcher) = rule.waitUntil(10_000) {
        // performScrollToNode throws while the node is not in the list yet. runCatching turns that
        // into false so waitUntil tries again.
        runCatching { rule.onNode(hasScrollToIndexAction()).performScrollToNode(m) }.isSuccess
    }
    private fun scrollTo(text: String) = scrollTo(hasText(text))

    @Test fun homeFeedShowsSeedAndOpensThreadsAndForums() {
        val vm = AppViewModel()
        show { HomeScreen(vm) { routes += it } }
        waitText("欢迎来到示例论坛")
        for (t in listOf("示例论坛", "综合")) rule.onNodeWithText(t).assertExists()
        scrollTo("App 3.5.0 上线")                                          // banner
        scrollTo("分享一张主城的夜景截图")
        rule.onNodeWithText("分享一张主城的夜景截图").performClick()
        assertEquals(Route.Thread(5), routes.last())
        scrollTo("攻略")
        rule.onNodeWithText("攻略").performClick()                       // channel chip
        assertEquals(Route.Forum(3, "攻略"), routes.last())
        // Channel 2 (精华) keeps digest threads only: the newest thread leaves the list.
        scrollTo("精华")
        // Several nodes carry 精华, so the first one is clicked.
        rule.onAllNodesWithText("精华").onFirst().performClick()
        rule.waitUntil { rule.onAllNodesWithText("分享一张主城的夜景截图").fetchSemanticsNodes().isEmpty() }
        // The newest thread is gone first. The 3.5.0 notice must still be reachable in the digest
        // list.
        scrollTo("【公告】论坛 App 3.5.0 上线")
        scrollTo("关注")
        rule.onNodeWithText("关注").performClick()
        assertEquals(Route.FollowList, routes.last())
        scrollTo(cell("图片分享"))
        rule.onNode(cell("图片分享")).performClick()
        assertEquals(Route.Forum(4, "图片分享"), routes.last())
    }

    @Test fun forumsListShowsForumsTodayTotalAndHotThreads() {
        val vm = AppViewModel()
        show { ForumsScreen(vm) { routes += it } }
        waitText("论坛公告与规则")
        // Forums of type group are left out of both the list and the today total.
        val forums = vm.site!!.forums.filter { it.type != "group" }
        rule.onAllNodesWithText("论坛大厅").fetchSemanticsNodes().let { assertTrue(it.isEmpty()) }   // the group is left out
        rule.onNodeWithText("今日 ${forums.sumOf { it.today }}").assertExists()
        // Sorting by heat switches the link to the restore-default option.
        rule.onNodeWithText("按热度排序 ›").performClick()
        rule.onNodeWithText("恢复默认 ›").assertExists()
        scrollTo("论坛公告与规则")
        rule.onNodeWithText("论坛公告与规则").performClick()
        assertEquals(Route.Forum(5, "站务公告"), routes.last())
        scrollTo("分享一张主城的夜景截图")
        rule.onNodeWithText("分享一张主城的夜景截图").performClick()
        assertEquals(Route.Thread(5), routes.last())
    }

    @Test fun checkInLoggedOutIsLocalAndOnceADay() {
        // Whole days since the epoch, minus one. A check-in recorded yesterday with streak 2 makes
        // today's the third, hence 连续 3 天.
        val yesterday = System.currentTimeMillis() / 86_400_000L - 1
        Prefs.set("checkin_last", yesterday.toString()); Prefs.set("checkin_streak", "2")
        val vm = AppViewModel()
        show { HomeScreen(vm) { routes += it } }
        waitText("签到")
        rule.onAllNodesWithText("签到").onFirst().performClick()           // the hero's button
        rule.onNodeWithText("已签到").assertExists()
        assertEquals("签到成功 · 连续 3 天（登录后同步到论坛）", vm.message)
        assertTrue(CheckInState.done())
        // A second check-in on the same day leaves the streak at 3.
        rule.onNodeWithText("签到").performClick()                          // quick entry, same day
        assertEquals(3, CheckInState.streak())
    }

    @Test fun checkInLoggedInUsesServerAndShowsAfterRestart() {
        forum.login()
        val vm = AppViewModel()
        val first = show { HomeScreen(vm) { routes += it } }
        waitText("签到")
        rule.onAllNodesWithText("签到").onFirst().performClick()
        waitText("已签到")
        rule.waitUntil { vm.message != null }
        assertEquals("签到成功 · 连续 1 天 · +5 积分", vm.message)
        // Logged in, the check-in goes to the server and is not written to the local CheckInState.
        assertFalse(CheckInState.done())                                   // not recorded locally
        assertEquals(1, runBlocking { Api.checkInState() }.streak)
        // Destroys the first screen, so the done state checked next can only come from the server
        // through the new view model.
        first.pause().stop().destroy()
        // Restart: a new view model and screen learn the done state from the server.
        val vm2 = AppViewModel()
        show { ForumsScreen(vm2) { routes += it } }
        waitText("已签到")
    }
}
