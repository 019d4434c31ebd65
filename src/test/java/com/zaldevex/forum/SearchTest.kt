/*
 * Tests the search and notices screens. show hosts one of the two in a ComponentActivity and
 * stores the view model, so close can wait until no request is in flight before destroying the
 * screen. A search replaces the content of the only text field and fires its IME action. seen and
 * gone poll the tree for up to ten seconds, with substring matching as an option. History is
 * checked through the search_history preference, a string of keywords joined by "|".
 */
package com.zaldevex.forum

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextReplacement
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w420dp-h2400dp")
class SearchTest {
    @get:Rule val rule = createEmptyComposeRule()
    @get:Rule val forum = ForumServerRule()

    private val routes = mutableListOf<Route>()

    /**
     * Kept so close can wait on busy.
     */
    private var vm: AppViewModel? = null
    private var screen: ActivityController<ComponentActivity>? = null

    private fun show(vm: AppViewModel, name: String) {
        this.vm = vm
        screen = Robolectric.buildActivity(ComponentActivity::class.java).setup().also { it.get().setContent {
            // Any name other than "search" shows the notices screen.
            AnyeTheme { if (name == "search") SearchScreen(vm, { routes += it }, {}) else NoticesScreen(vm, { routes += it }, {}) }
        } }
    }

    /** Lets the last requests land, then disposes the screen (a blinking cursor would keep the next test busy). */
    @After fun close() { waitFor { vm?.busy != true }; screen?.pause()?.stop()?.destroy(); shadowOf(Looper.getMainLooper()).idle() }

    private fun seen(text: String, substring: Boolean = false) =
        rule.waitUntil(10_000) { rule.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

    private fun gone(text: String) =
        rule.waitUntil(10_000) { rule.onAllNodesWithText(text, true).fetchSemanticsNodes().isEmpty() }

    private fun search(kw: String) {
        // onNode requires a single node that accepts text, so each screen must show exactly one
        // field.
        rule.onNode(hasSetTextAction()).performTextReplacement(kw)
        rule.onNode(hasSetTextAction()).performImeAction()
    }

    @Test fun searchShowsResultsOpensThreadsAndRefusesBlank() {
        // The site info is loaded first because the hot words used as tags come from it.
        val vm = AppViewModel(); vm.loadInfo(); waitFor { vm.site != null }
        show(vm, "search")
        rule.onNodeWithText("搜索").performClick()                        // blank keyword: refused
        assertEquals("请输入关键词", vm.message)
        search("升级")
        seen("搜索结果 (1)")
        // Matched as a substring of the result's text.
        rule.onNodeWithText("新人求问：如何快速升级？", true).performClick()
        assertEquals(Route.Thread(4), routes.last())
        search("不存在的词")
        seen("未找到相关帖子")
        rule.onNodeWithText("公会战").performClick()                       // hot tag from the site's hot words
        seen("周末公会活动报名", true)
        seen("【公告】论坛 App 3.5.0 上线")                           // hot ranking
        rule.onNodeWithText("【公告】论坛 App 3.5.0 上线").performClick()
        assertEquals(Route.Thread(1), routes.last())
    }

    @Test fun historyIsDedupedNewestFirstAtMostEightAndClears() {
        // Seeds eight entries, the most the history keeps.
        Prefs.set("search_history", (1..8).joinToString("|") { "k$it" })
        val vm = AppViewModel()
        show(vm, "search")
        search("k3")
        // Searching an entry already in the list moves it to the front without a duplicate: k3
        // leaves third place and the rest close up.
        assertEquals("k3|k1|k2|k4|k5|k6|k7|k8", Prefs.str("search_history"))
        search("新词")
        // A new keyword goes in first and pushes out the oldest, k8, so eight entries remain.
        assertEquals("新词|k3|k1|k2|k4|k5|k6|k7", Prefs.str("search_history"))
        rule.onNodeWithText("k5").performClick()                          // a history chip searches again
        // Tapping k5 moves it from sixth place to the front; the length stays eight.
        assertEquals("k5|新词|k3|k1|k2|k4|k6|k7", Prefs.str("search_history"))
        rule.onNodeWithText("清空").performClick()
        assertEquals("", Prefs.str("search_history"))
        // Once the history is empty, its section heading disappears.
        gone("历史搜索")
    }

    @Test fun noticesShowReplyFilterByTabOpenThreadAndClear() {
        // Another account replies to thread 4 so the default account receives a reply notice; the
        // second login switches back to the default account.
        forum.login("lina", "lina123")
        runBlocking { Api.reply(4, "先做主线任务", "") }
        forum.login()
        val vm = AppViewModel()
        show(vm, "notices")
        val reply = "lina 回复了你的主题「新人求问"
        seen(reply, true)                                                  // tab 回复: replies only
        // The reply tab starts selected and hides system notices.
        rule.onAllNodesWithText("系统公告", true).fetchSemanticsNodes().let { assertTrue(it.isEmpty()) }
        // The tab label can match more than one node, so the first match is taken.
        rule.onAllNodesWithText("公告").onFirst().performClick()                        // tab 公告: system notices only
        seen("系统公告", true); gone(reply)
        rule.onNodeWithText("获赞").performClick()                          // no likes: falls back to all
        seen(reply, true); seen("系统公告", true)
        // The reply row is the clickable node beside the reply text.
        rule.onNode(hasClickAction() and hasAnySibling(hasText(reply, true))).performClick()
        assertEquals(Route.Thread(4), routes.last())
        rule.onAllNodesWithText("清空消息").onFirst().performClick()
        seen("暂无消息")
        // Clearing also empties the notices on the server.
        assertTrue(runBlocking { Api.notices() }.isEmpty())
    }
}
