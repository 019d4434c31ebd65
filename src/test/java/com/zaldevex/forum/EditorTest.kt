/*
 * Mounts EditorScreen on one ComponentActivity per test, logged in as demo, and checks against the
 * forum server rule: posting a new thread, the publish checks, a quoted reply, an image upload and
 * smiley insertion. The editor reports navigation into routes and back presses into backs. Results
 * are verified by reading the thread back through Api.threadDetail. open waits for the screen's
 * own loads, and close tears the activity down after each test.
 */
package com.zaldevex.forum

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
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
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class EditorTest {
    @get:Rule val rule = createEmptyComposeRule()
    @get:Rule val forum = ForumServerRule()

    private lateinit var vm: AppViewModel
    private val routes = mutableListOf<Route>()
    private var backs = 0
    /**
     * One controller per test instance. open sets it up and close destroys it, and activity
     * returns the same instance for the image-picker results.
     */
    private val controller = Robolectric.buildActivity(ComponentActivity::class.java)
    private val activity get() = controller.get()

    /** The screen as AnyeApp calls it for Route.Editor, logged in as demo. */
    private fun open(fid: Int = 0, tid: Int = 0, quote: String = "", openTool: String = "") {
        forum.login()
        vm = AppViewModel()
        // With fid and tid left at 0, the screen starts a new thread with no forum chosen, as the
        // first two tests rely on.
        controller.setup().get().setContent { AnyeTheme { EditorScreen(vm, fid, tid, quote, openTool, { routes += it }, { backs++ }) } }
        // the screen's own loads; one left in flight would land in the next test's Compose
        until { vm.site != null && vm.smilies.isNotEmpty() }
    }

    // Each test's composition goes with it; a stale one left attached keeps later tests from getting idle.
    @After fun close() { activity.findViewById<ViewGroup>(android.R.id.content)!!.removeAllViews(); controller.pause().stop().destroy() }

    /** Network results come back through the main looper, which waitForIdle runs. */
    private fun until(cond: () -> Boolean) = rule.waitUntil(10_000) { rule.waitForIdle(); cond() }
    /**
     * True when any node in the merged tree carries this text.
     */
    private fun has(text: String) = rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    private fun field(i: Int) = rule.onAllNodes(hasSetTextAction())[i]
    /**
     * Reads page 1 of the thread in default order directly from Api, bypassing the screen.
     */
    private fun posts(tid: Int) = runBlocking { Api.threadDetail(tid, 1, "default") }.posts

    @Test fun newThreadIsPostedToTheChosenForumAndOpens() {
        open()
        rule.onNodeWithText("选择版块：请选择").performClick()
        // Picking 攻略心得 is expected to post into forum 3, which is asserted below.
        rule.onNodeWithText("攻略心得").performClick()
        field(0).performTextReplacement("新人报到")
        field(1).performTextReplacement("大家好")
        rule.onNodeWithText("发布").performClick()
        waitFor { routes.isNotEmpty() }
        // single() fails unless exactly one route was pushed: the new thread.
        val tid = (routes.single() as Route.Thread).tid
        val d = runBlocking { Api.threadDetail(tid, 1, "default") }
        assertEquals(3, d.fid)
        assertEquals("新人报到", d.thread.subject)
        assertTrue(d.posts[0].html.contains("大家好"))
        assertEquals("发布成功", vm.message)
    }

    @Test fun publishChecksBodyThenTitleThenForum() {
        open()
        rule.onNodeWithText("发布").performClick()
        assertEquals("请输入正文内容", vm.message)
        field(1).performTextReplacement("正文")
        rule.onNodeWithText("发布").performClick()
        assertEquals("请输入标题", vm.message)
        field(0).performTextReplacement("标题")
        rule.onNodeWithText("发布").performClick()
        // Each click fills one more field, so the three messages show that the body is checked
        // first, then the title, then the forum.
        assertEquals("请选择发帖版块", vm.message)
        assertTrue(routes.isEmpty())
    }

    @Test fun quoteReplyIsPostedAndGoesBackToTheThread() {
        open(fid = 2, tid = 1, quote = "[quote]lina[/quote]\n")
        assertTrue(has("回复帖子"))
        // With a tid set, field(0) is the body and holds the quote prefilled.
        field(0).assert(hasText("[quote]lina[/quote]\n"))
        rule.onNodeWithText("发布").performClick()
        waitFor { backs > 0 }
        // back() pops the editor onto the thread below; no second Thread route is pushed
        assertEquals(1, backs)
        assertTrue(routes.isEmpty())
        val p = posts(1).last()
        assertEquals("demo", p.author)
        // The quote tag is expected to come back from the server rendered as a blockquote.
        assertTrue(p.html.contains("<blockquote>lina"))
    }

    @Test fun pickedImageIsUploadedShownRemovableAndPosted() {
        val file = File.createTempFile("shot", ".png").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        open(fid = 2, tid = 1, openTool = "image")
        // Answers the editor's open-document request with the temp file's URI, then waits until a
        // node with text + appears.
        val pick = {
            val sa = shadowOf(activity)
            val started = sa.nextStartedActivityForResult
            assertEquals(Intent.ACTION_OPEN_DOCUMENT, started.intent.action)
            sa.receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
            until { has("+") }
        }
        rule.waitForIdle()
        pick()
        // The remove badge is the clickable node whose parent is also clickable.
        rule.onNode(hasClickAction() and hasParent(hasClickAction())).performClick()  // remove badge
        until { !has("+") }
        // The image tool is opened again before the second pick.
        rule.onNodeWithText("图片").performClick()
        pick()
        field(0).performTextReplacement("看图")
        rule.onNodeWithText("发布").performClick()
        waitFor { backs > 0 }
        val media = posts(1).last().media
        // Exactly one image is posted, so the removed first pick did not go out with it.
        assertEquals(1, media.size)
        assertEquals("image", media[0].type)
    }

    @Test fun smileyIsInsertedAfterTheBody() {
        open(fid = 2, tid = 1, openTool = "emoji")
        field(0).performTextReplacement("你好")
        rule.onNodeWithText("[微笑]").performClick()
        // The smiley code is appended at the end of the existing body.
        rule.onNode(hasSetTextAction() and hasText("你好[微笑]")).assertExists()
    }
}
