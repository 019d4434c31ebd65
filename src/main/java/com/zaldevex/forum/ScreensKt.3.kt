/*
 * Builds the compose screen for writing a new topic or a reply, with mode chosen by whether a
 * topic id is given. Text, forum choice, attachments and panel toggles live in remembered state
 * inside the composable. The attachment and target-forum states are passed as holder objects to
 * the file pickers and to publish. Two effects handle setup. One loads smilies and site data once
 * if they are missing, and the other opens a picker or the emoji panel named by openTool. Both the
 * top bar action and the bottom button call the same publish with the same arguments.
 */
package com.zaldevex.forum

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.GridView
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.Mood
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.PersonOff
import androidx.compose.material.icons.filled.Send
import androidx.compose.material.icons.filled.Tag
import androidx.compose.material.icons.filled.VideoLibrary
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp

// Editor screen for new topics and replies: form state, media launchers, effects and the post form.
@Composable
fun EditorScreen(
    vm: AppViewModel, fid: Int, tid: Int, quote: String,
    openTool: String, nav: (Route) -> Unit, back: () -> Unit,
) {
    // Read once during composition because the picker callbacks run outside composition and cannot
    // read CompositionLocals.
    val context = LocalContext.current
    // Title, body, target forum and attachments each keep the MutableState holder as a val beside
    // the delegated var. The var drives the UI, and the holder goes to pick and publish so they
    // work with the live state rather than a copied value.
    val titleState = remember { mutableStateOf("") }
    var title by titleState
    // The quote seeds the body only on first composition, since remember has no key and a later
    // change to quote will not reset the text.
    val bodyState = remember { mutableStateOf(quote) }
    var body by bodyState
    // Any fid that is zero or negative becomes 0. For example, fid = -3 gives 0, which usually
    // matches no forum, so the picker label falls back to its placeholder.
    val targetFidState = remember { mutableStateOf(if (fid > 0) fid else 0) }
    var targetFid by targetFidState
    var showSmileys by remember { mutableStateOf(false) }
    val attachmentsState = remember { mutableStateOf(listOf<UploadResult>()) }
    var attachments by attachmentsState
    var forumMenu by remember { mutableStateOf(false) }
    var anonymous by remember { mutableStateOf(false) }
    var notifyReply by remember { mutableStateOf(true) }
    // Starting group key handed to EmojiPanel; changes come back through its callback.
    var smileyGroup by remember { mutableStateOf("常用") }
    // Recomputed on every recomposition from vm.site. Entries whose type is "group" are dropped,
    // and a null site gives an empty list and an empty menu.
    val forums = (vm.site?.forums ?: emptyList()).filter { it.type != "group" }
    // A positive tid means reply mode, which hides the forum picker and title field, so title
    // stays empty for replies.
    val isReply = tid > 0
    // After a reply, back() returns to the thread underneath, which reloads on entering
    // composition and shows the reply; a new thread opens at its own route.
    val done: (Route) -> Unit = { if (isReply) back() else nav(it) }

    // Both launchers use OpenDocument with the same callback. The only difference is the MIME
    // filter passed at launch time.
    val pickImage = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri -> editorScreenPick(context, vm, attachmentsState, uri) }
    val pickVideo = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri -> editorScreenPick(context, vm, attachmentsState, uri) }

    // Keyed on Unit, so it runs once when the screen enters composition and fetches only what the
    // view model does not already hold.
    LaunchedEffect(Unit) {
        if (vm.smilies.isEmpty()) vm.loadSmilies()
        if (vm.site == null) vm.loadInfo()
    }
    // Runs on first composition and again whenever openTool changes. Only "video", "image" and
    // "emoji" act, and any other value does nothing.
    LaunchedEffect(openTool) {
        when (openTool) {
            "video" -> pickVideo.launch(arrayOf("video/*"))
            "image" -> pickImage.launch(arrayOf("image/*"))
            "emoji" -> showSmileys = true
        }
    }

    // The content column below takes weight(1f), so it fills the height left under the bar and
    // scrolls on its own.
    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        // 顶部详情栏
        V6DetailBar(
            if (isReply) "回复帖子" else "发表主题",
            back,
            "发布",
            { editorScreenPublish(vm, isReply, bodyState, titleState, targetFidState, attachmentsState, done, tid) },
            true,
        )

        // 内容区
        Column(Modifier.weight(1f).fillMaxWidth().verticalScroll(rememberScrollState())) {
            V6Block {
                // 版块选择
                if (!isReply) {
                    // Tapping anywhere on the row opens the forum menu.
                    Row(
                        Modifier.fillMaxWidth().clickable { forumMenu = true }
                            .padding(vertical = 10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(Icons.Filled.GridView, null, Modifier.size(15.dp), MaterialTheme.colorScheme.primary)
                        Spacer(Modifier.width(8.dp))
                        // Looks up the current targetFid in the filtered list. With targetFid = 0,
                        // or a fid whose forum was filtered out, firstOrNull returns null and
                        // "请选择" is shown.
                        Text("选择版块：${forums.firstOrNull { it.fid == targetFid }?.name ?: "请选择"}", Modifier.weight(1f), MaterialTheme.colorScheme.onSurface, fontSize = 10.5.sp)
                        Icon(Icons.Filled.ChevronRight, null, Modifier.size(14.dp), MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                    // Choosing an item sets targetFid and closes the menu in one click handler.
                    DropdownMenu(expanded = forumMenu, onDismissRequest = { forumMenu = false }) {
                        forums.forEach { forum ->
                            DropdownMenuItem(text = { Text(forum.name) }, onClick = { targetFid = forum.fid; forumMenu = false })
                        }
                    }
                    // One-dp divider, repeated below between sections.
                    Box(Modifier.fillMaxWidth().height(1.dp).background(MaterialTheme.colorScheme.outlineVariant))
                }

                // 主题标题（回复不显示）
                if (!isReply) {
                    // Single-line title field, shown only for new topics.
                    BasicTextField(
                        title, { title = it }, Modifier.fillMaxWidth().padding(vertical = 13.dp),
                        singleLine = true,
                        textStyle = androidx.compose.ui.text.TextStyle(color = MaterialTheme.colorScheme.onSurface, fontSize = 14.sp, fontWeight = FontWeight.ExtraBold),
                        decorationBox = { innerTextField ->
                            Box {
                                // Placeholder drawn only while the title is empty, stacked in the
                                // same Box as the real input.
                                if (title.isEmpty()) Text("标题", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 14.sp)
                                innerTextField()
                            }
                        },
                    )
                    Box(Modifier.fillMaxWidth().height(1.dp).background(MaterialTheme.colorScheme.outlineVariant))
                }

                // 正文输入
                BasicTextField(
                    body, { body = it }, Modifier.fillMaxWidth().heightIn(min = 88.dp).padding(vertical = 12.dp),
                    textStyle = androidx.compose.ui.text.TextStyle(color = MaterialTheme.colorScheme.onSurface, fontSize = 10.5.sp, lineHeight = 18.sp),
                    decorationBox = { innerTextField ->
                        Box {
                            // Because the body starts as the quote, this placeholder is hidden
                            // from the start whenever a quote was passed in.
                            if (body.isEmpty()) Text("正文", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 10.5.sp)
                            innerTextField()
                        }
                    },
                )

                // 工具行
                Row(
                    Modifier.fillMaxWidth().padding(vertical = 10.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Each entry gets weight(1f), so the four tools split the width equally. The
                    // click handler dispatches on the label text, so a label changed here must
                    // also be changed in the when branches.
                    listOf(
                        "图片" to Icons.Filled.Image,
                        "视频" to Icons.Filled.VideoLibrary,
                        "表情" to Icons.Filled.Mood,
                        "话题" to Icons.Filled.Tag,
                    ).forEach { (label, icon) ->
                        Row(
                            Modifier.weight(1f).clickable {
                                // "话题" appends "#" to the end of the body, not at the cursor. The
                                // else branch cannot be reached with the four labels above.
                                when (label) {
                                    "图片" -> pickImage.launch(arrayOf("image/*"))
                                    "视频" -> pickVideo.launch(arrayOf("video/*"))
                                    "表情" -> showSmileys = true
                                    "话题" -> body += "#"
                                    else -> {}
                                }
                            },
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Center,
                        ) {
                            Icon(icon, null, Modifier.size(15.dp), MaterialTheme.colorScheme.onSurfaceVariant)
                            Spacer(Modifier.width(4.dp))
                            Text(label, fontSize = 9.sp, color = MaterialTheme.colorScheme.onSurface, fontWeight = FontWeight.Bold)
                        }
                    }
                }

                // Separates the tool row from attachments and options.
                Box(Modifier.fillMaxWidth().height(1.dp).background(MaterialTheme.colorScheme.outlineVariant))

                // 附件预览
                if (attachments.isNotEmpty()) {
                    // MediaGrid receives the list and a callback that removes one item. Its
                    // add action always opens the image picker, never the video one.
                    MediaGrid(attachments, { attachments = attachments - it }, { pickImage.launch(arrayOf("image/*")) })
                }

                // 表情面板
                if (showSmileys) {
                    // The callback appends the picked code to the end of the body.
                    EmojiPanel(vm, smileyGroup, { smileyGroup = it }, { body += it })
                }

                // 选项
                OptRow(Icons.Filled.PersonOff, "匿名发布", anonymous) { anonymous = it }
                // Both option flags are remembered only here and reset when the screen leaves
                // composition.
                OptRow(Icons.Filled.Notifications, "回复提醒", notifyReply) { notifyReply = it }

                // 发布按钮
                Box(
                    Modifier.fillMaxWidth().height(44.dp)
                        .clip(RoundedCornerShape(12.dp)).background(brandBrush())
                        .clickable { editorScreenPublish(vm, isReply, bodyState, titleState, targetFidState, attachmentsState, done, tid) },
                    contentAlignment = Alignment.Center,
                ) {
                    // The label follows isReply, and the click uses the same publish call as the
                    // top bar, so both entry points behave the same.
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(if (isReply) "发布回复" else "发布主题", color = Color.White, fontWeight = FontWeight.ExtraBold, fontSize = 12.5.sp)
                        Spacer(Modifier.width(7.dp))
                        Icon(Icons.Filled.Send, null, Modifier.size(15.dp), Color.White)
                    }
                }
            }
            // Leaves space below the form at the end of the scroll.
            Spacer(Modifier.height(18.dp))
        }
    }
}
