package com.zaldevex.forum

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Thread list (Route.Forum) and thread reading (Route.Thread) against the in-process forum server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class ThreadTest {
    @get:Rule val rule = createEmptyComposeRule()
    @get:Rule val forum = ForumServerRule()
    private val routes = mutableListOf<Route>()

    private fun show(content: @Composable () -> Unit) {
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent { AnyeTheme { content() } }
    }
    private fun waitText(text: String) =
        rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
    private fun top(text: String) = rule.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top

    @Test fun listsForumThreadsFiltersAndOpens() {
        show { ThreadListScreen(AppViewModel(), 0, "最新帖子", { routes += it }, {}) }
        waitText("周末公会活动报名")
        rule.onNodeWithText("共 6 帖 · 第 1 页").assertExists()
        rule.onAllNodesWithText("精华")[0].performClick()                 // the filter, before the rows' badges
        waitText("法师开荒副本心得分享")
        assertTrue(rule.onAllNodesWithText("周末公会活动报名").fetchSemanticsNodes().isEmpty())
        rule.onNodeWithText("法师开荒副本心得分享").performClick()
        assertEquals(Route.Thread(2), routes.last())
        rule.onNodeWithText("发帖").performClick()
        assertEquals(Route.Editor(0), routes.last())
    }

    @Test fun listPagerNextOnlyOnFullPagePrevNotBeforeFirst() {
        forum.login()
        runBlocking { repeat(15) { Api.newThread(6, "测试帖 $it", "内容 $it", "") } }   // 21 threads: page 2 holds one
        show { ThreadListScreen(AppViewModel(), 0, "最新帖子", { routes += it }, {}) }
        waitText("共 20 帖 · 第 1 页")
        rule.onNode(hasScrollAction()).performScrollToNode(hasText("上一页"))
        rule.onNodeWithText("上一页").assertIsNotEnabled()
        rule.onNodeWithText("下一页").assertIsEnabled().performClick()
        waitText("共 1 帖 · 第 2 页")
        rule.onNodeWithText("下一页").assertIsNotEnabled()
        rule.onNodeWithText("上一页").assertIsEnabled().performClick()
        waitText("共 20 帖 · 第 1 页")
    }

    @Test fun anEmptyPageAfterAFullOneKeepsThePagerToGoBack() {
        forum.login()
        runBlocking { repeat(14) { Api.newThread(6, "测试帖 $it", "内容 $it", "") } }   // exactly 20 threads
        show { ThreadListScreen(AppViewModel(), 0, "最新帖子", { routes += it }, {}) }
        waitText("共 20 帖 · 第 1 页")
        rule.onNode(hasScrollAction()).performScrollToNode(hasText("下一页"))
        rule.onNodeWithText("下一页").performClick()
        waitText("共 0 帖 · 第 2 页")
        rule.onNodeWithText("上一页").assertIsEnabled().performClick()
        waitText("共 20 帖 · 第 1 页")
    }

    @Test fun readsThreadAndSortsReplies() {
        show { ThreadDetailScreen(AppViewModel(), 1, { routes += it }, {}) }
        waitText("【公告】论坛 App 3.5.0 上线")
        rule.onNodeWithText("新版 App 已上线：支持扫码登录电脑端、每日签到和相册。").assertExists()
        rule.onNodeWithText("2 条").assertExists()
        assertTrue(top("已更新，签到很方便！") < top("感谢支持，有问题随时反馈。"))
        rule.onNodeWithText("最新").performClick()
        rule.waitUntil(10_000) { top("已更新，签到很方便！") > top("感谢支持，有问题随时反馈。") }
    }

    @Test fun likeAndUnlikeFollowTheServer() {
        forum.login("lina", "lina123")
        val pid = runBlocking { Api.threadDetail(1, 1, "default").posts[1].pid.also { Api.like(it, 1, true) } }
        forum.login()
        show { ThreadDetailScreen(AppViewModel(), 1, { routes += it }, {}) }
        waitText("1")                                   // lina's like, as the server counts it
        rule.onNodeWithText("1").performClick()
        waitText("2")
        assertTrue(runBlocking { Api.threadDetail(1, 1, "default").posts.first { it.pid == pid }.liked })
        rule.onNodeWithText("2").performClick()
        waitText("1")
        assertTrue(!runBlocking { Api.threadDetail(1, 1, "default").posts.first { it.pid == pid }.liked })
        // two likes in flight: each result lands on the detail shown then, so neither is lost
        val d = runBlocking { Api.threadDetail(1, 1, "default") }
        val shown = mutableStateOf<ThreadDetail?>(d); val held = mutableStateOf(d)
        LikeStateUpdate(d, d.posts[1], shown)(true to 5); LikeStateUpdate(d, d.posts[2], shown)(true to 7)
        PostLikeUpdater(d, d.posts[1], held)(true to 5); PostLikeUpdater(d, d.posts[2], held)(true to 7)
        assertEquals(listOf(5, 7), shown.value!!.posts.drop(1).map { it.likeCount })
        assertEquals(listOf(5, 7), held.value.posts.drop(1).map { it.likeCount })
    }

    @Test fun followThreadAndAuthorKeptOnReopen() {
        forum.login()                                   // the seed has demo following lina, the author of thread 1
        val gen = mutableStateOf(0)
        show { key(gen.value) { ThreadDetailScreen(AppViewModel(), 1, { routes += it }, {}) } }
        waitText("已关注")
        rule.onNodeWithText("已关注").performClick()
        waitText("+ 关注")
        rule.onNodeWithText("···").performClick()
        rule.onNodeWithText("关注帖子").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("关注帖子").fetchSemanticsNodes().isEmpty() }   // menu closes
        gen.value++                                     // reopen the thread: both states come from the server
        rule.onNodeWithText("···").performClick()
        waitText("取消关注帖子")
        rule.onNodeWithText("+ 关注").assertExists()
        rule.onNodeWithText("取消关注帖子").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("取消关注帖子").fetchSemanticsNodes().isEmpty() }
        rule.onNodeWithText("···").performClick()
        waitText("关注帖子")
    }

    @Test fun replyBarAndFloorReplyOpenTheEditor() {
        show { ThreadDetailScreen(AppViewModel(), 1, { routes += it }, {}) }
        waitText("说点什么…")
        rule.onNodeWithText("说点什么…").performClick()
        assertEquals(Route.Editor(5, 1), routes.last())
        rule.onAllNodesWithText("回复")[0].performClick()
        assertEquals(Route.Editor(5, 1, "[quote]demo[/quote]\n"), routes.last())
    }

    @Test fun threadPagerNextOnlyWhenRepliesPassThePage() {
        forum.login()
        runBlocking { repeat(19) { Api.reply(1, "顶 $it", "") } }   // 21 replies, tpp 20
        show { ThreadDetailScreen(AppViewModel(), 1, { routes += it }, {}) }
        waitText("21 条")
        rule.onNode(hasScrollAction()).performScrollToNode(hasText("上一页"))
        rule.onNodeWithText("上一页").assertIsNotEnabled()
        rule.onNodeWithText("下一页").assertIsEnabled().performClick()
        waitText("顶 18")
        rule.onNodeWithText("下一页").assertIsNotEnabled()
        rule.onNodeWithText("上一页").assertIsEnabled()
    }

    @Test fun missingThreadShowsItsOwnMessage() {
        val vm = AppViewModel()
        show { ThreadDetailScreen(vm, 999, { routes += it }, {}) }
        waitText("帖子不存在或已被删除")
        assertEquals("主题不存在或已被删除", vm.message)
    }
}
