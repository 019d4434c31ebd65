/*
 * Tests the profile screen and the follow, favourites and albums screens in isolation. Each test
 * hosts one composable in its own ComponentActivity and records every navigation request in routes
 * instead of navigating. Accounts, posts, favourites and follows are made through Api against the
 * local server before an AppViewModel is built, so the view model's first load sees them. The
 * Compose rule launches nothing itself and only observes the activities that show starts.
 * closeScreens must destroy those activities and drain the main looper after every test.
 */
package com.zaldevex.forum

import android.net.Uri
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import forumserver.ForumServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class ProfileTest {
    @get:Rule val rule = createEmptyComposeRule()
    @get:Rule val forum = ForumServerRule()
    /**
     * Each navigation callback appends here, and the assertions read only the last entry, so each
     * click is checked right after it happens.
     */
    private val routes = mutableListOf<Route>()

    /** A member the test makes: registers and verifies the email (verify = false leaves it pending). */
    private fun member(verify: Boolean = true): LoginResult = runBlocking {
        val u = Api.register("mia", "mia123", "mia@example.com")
        // The code is read from the server only after register has issued it; emailVerify's result
        // is returned in place of the registration's.
        if (verify) Api.emailVerify(ForumServer.lastCode("mia@example.com")) else u
    }

    /** Uploads one image and posts a thread holding it; returns (tid, mid). */
    private fun postWithUpload(subject: String): Pair<Int, Int> = runBlocking {
        // A small temp file with a few fixed bytes is enough to upload; its content is not checked
        // further.
        val f = File.createTempFile("pic", ".png").apply { writeBytes(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte())) }
        val up = Api.upload(forum.context, Uri.fromFile(f), "pic.png", "image/png")
        // The thread goes to forum id 2 and receives the upload's mid as text; the result pairs
        // the new tid with that mid.
        Api.newThread(2, subject, "正文", "${up.mid}") to up.mid
    }

    /**
     * Every activity that show builds is kept here so closeScreens can take it down.
     */
    private val shown = mutableListOf<ActivityController<ComponentActivity>>()

    private fun show(content: @Composable () -> Unit) {
        // setup() takes the activity to resumed before its content is set inside AnyeTheme.
        shown += Robolectric.buildActivity(ComponentActivity::class.java).setup().also { it.get().setContent { AnyeTheme { content() } } }
    }

    /** Close the screens and run what they left on the main looper; Robolectric's reset would drop it and stall Compose in the next test. */
    @After fun closeScreens() { shown.forEach { it.pause().stop().destroy() }; shadowOf(Looper.getMainLooper()).idle() }

    /**
     * Polls for up to ten seconds for any node with the text; waitUntil fails the test on timeout.
     */
    private fun waitText(text: String) = rule.waitUntil(10_000) { rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    @Test fun headerShowsAccountAndCountsAndSignedOutOffersLogin() {
        // Built before anyone logs in, so the header shows the signed-out state.
        val vm = AppViewModel()
        show { ProfileScreen(vm) { routes += it } }
        waitText("未登录")
        rule.onNodeWithText("登录 / 注册").performClick()
        // The click navigates nowhere; the route is only recorded.
        assertEquals(Route.Login, routes.last())

        val u = member()
        postWithUpload("米娅的第一帖")
        runBlocking { Api.favorite(1, true); Api.favorite(2, true); Api.favorite(3, true) }
        // A second view model is made after the account and its data exist, so its first load
        // picks them up.
        val signedIn = AppViewModel()
        show { ProfileScreen(signedIn) { routes += it } }
        waitText("ID: ${u.uid} · 注册会员")
        // One favourite was added for each of thread ids 1, 2 and 3.
        waitText("3")                                  // favourites count
        // profile is non-null once the header text has appeared, and it counts the one thread
        // posted above.
        assertEquals(1, signedIn.profile!!.threads)
    }

    @Test fun accountInfoShowsPendingVerificationAndVerifyNowOpensTheGate() {
        // The account is registered but never verified, so it stays pending.
        member(verify = false)
        val vm = AppViewModel()
        show { ProfileScreen(vm) { routes += it } }
        waitText("待验证 · 功能受限")
        rule.onNodeWithText("QQ 互联").assertExists()
        rule.onNodeWithText("立即完成邮箱验证").performClick()
        assertEquals(Route.EmailGate, routes.last())
    }

    @Test fun toolRowsOpenWhatTheyName() {
        member()
        val vm = AppViewModel()
        show { ProfileScreen(vm) { routes += it } }
        waitText("设置与帮助")
        // assertEquals uses Route's equals, so for Forum routes both the id and the title must
        // match exactly.
        val expect = listOf("我的主题" to Route.Forum(0, "我的主题"), "我的回复" to Route.Forum(0, "我的回复"),
            "我的收藏" to Route.Favorites, "我的关注" to Route.FollowList, "我的相册" to Route.Albums,
            "账号与安全" to Route.Profile, "扫一扫登录" to Route.Scan, "设置与帮助" to Route.Settings)
        for ((label, route) in expect) { rule.onNodeWithText(label).performClick(); assertEquals(route, routes.last()) }
    }

    @Test fun recentThreadsOpenTheirThreadAndMoreOpensTheList() {
        member()
        // Only the tid is needed here; the mid is dropped.
        val (tid, _) = postWithUpload("刚发的新帖")
        val vm = AppViewModel()
        show { ProfileScreen(vm) { routes += it } }
        waitText("刚发的新帖")
        rule.onNodeWithText("刚发的新帖").performClick()
        assertEquals(Route.Thread(tid), routes.last())
        rule.onNodeWithText("更多 ›").performClick()
        // The "more" link emits a Forum route with id 0 and a fixed title.
        assertEquals(Route.Forum(0, "最新帖子"), routes.last())
    }

    @Test fun quickThemeChangesPersistIntoANewViewModel() {
        val vm = AppViewModel()
        show { ProfileScreen(vm) { routes += it } }
        waitText(Palette.Ocean.label)
        rule.onNodeWithText(Palette.Ocean.label).performClick()
        // onNode needs exactly one toggleable node on the screen, so this fails if the screen ever
        // gains a second one.
        rule.onNode(isToggleable()).performClick()
        rule.waitForIdle()
        assertEquals(Palette.Ocean, vm.palette)
        // A fresh view model reads the same palette back, which shows that the choice was
        // persisted and not only held in memory.
        val next = AppViewModel()
        assertEquals(Palette.Ocean, next.palette)
        assertTrue(next.darkMode)
        // Setting dark mode by hand turns off following the system setting.
        assertFalse(next.followSystemDark)
    }

    @Test fun checkInFromTheHeaderGoesThroughTheServer() {
        member()
        val vm = AppViewModel()
        show { ProfileScreen(vm) { routes += it } }
        waitText("签到")
        rule.onNodeWithText("签到").performClick()
        waitText("已签到")
        // Only the start of the message is fixed; the text after the streak is not checked.
        assertTrue(vm.message!!.startsWith("签到成功 · 连续 1 天"))
        // The server's own check-in state shows the check-in went to the server and was not kept
        // only on the device.
        assertEquals(1, runBlocking { Api.checkInState() }.streak)
    }

    @Test fun signOutClearsTheSessionAndTheHeader() {
        member()
        val vm = AppViewModel()
        show { ProfileScreen(vm) { routes += it } }
        waitText("退出登录")
        rule.onNodeWithText("退出登录").performClick()
        waitText("登录 / 注册")
        assertNull(vm.user)
        // Both the view model's user and Api's session are cleared.
        assertNull(Api.user)
        assertEquals("已退出登录", vm.message)
    }

    @Test fun followListShowsFollowedUserForumAndThreadAndOpensThem() {
        member()
        // Follows are made by kind and id against the server's seeded data: a user, a forum and a
        // thread.
        runBlocking { Api.follow("user", 2, true); Api.follow("forum", 2, true); Api.follow("thread", 3, true) }
        val vm = AppViewModel()
        vm.loadInfo()                                   // AnyeApp loads the site info at start
        show { FollowListScreen(vm, { routes += it }, {}) }
        waitText("lina")
        waitText("周末公会活动报名")
        rule.onNodeWithText("周末公会活动报名").performClick()
        assertEquals(Route.Thread(3), routes.last())
        waitText("综合讨论")
        rule.onNodeWithText("综合讨论").performClick()
        assertEquals(Route.Forum(2, "综合讨论"), routes.last())
    }

    @Test fun favouritesShowEmptyStateThenTheListAfterRefreshAndOpenAThread() {
        member()
        val vm = AppViewModel()
        show { FavoritesScreen(vm, { routes += it }, {}) }
        waitText("还没有收藏任何主题")
        // Added after the screen has loaded, so it shows only once Refresh reloads the list.
        runBlocking { Api.favorite(2, true) }
        rule.onNodeWithText("刷新").performClick()
        waitText("法师开荒副本心得分享")
        // The count label reflects the single favourite.
        rule.onNodeWithText("1 条").assertExists()
        rule.onNodeWithText("法师开荒副本心得分享").performClick()
        assertEquals(Route.Thread(2), routes.last())
    }

    @Test fun aFailedFirstLoadEndsInTheEmptyNoticeNotASpinner() {
        // With the server stopped every request fails, so each screen's first load ends in an
        // error.
        forum.server.stop()
        val vm = AppViewModel()
        show { FavoritesScreen(vm, { routes += it }, {}) }
        waitText("还没有收藏任何主题")
        // A second activity shares the same view model; the albums screen also falls back to its
        // empty text.
        show { AlbumsScreen(vm, { routes += it }, {}) }
        waitText("还没有上传过图片或视频")
    }

    @Test fun albumsShowUploadsAsTilesThatOpenTheirThread() {
        member()
        val (tid, _) = postWithUpload("带图的帖子")
        val vm = AppViewModel()
        show { AlbumsScreen(vm, { routes += it }, {}) }
        // One upload produces one tile.
        waitText("1 个")
        // Tiles are found by content description, and the first match is the only one.
        rule.onAllNodesWithContentDescription("image")[0].performClick()
        assertEquals(Route.Thread(tid), routes.last())
    }
}
