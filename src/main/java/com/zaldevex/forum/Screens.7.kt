/*
 * Renders the detail screen for one thread. Remembered state holds the loaded detail, the page,
 * the sort key, a loading flag and two menu toggles. These holders are passed by reference to
 * helper functions and list items so they can change the screen. A LaunchedEffect keyed on tid
 * starts the first load. The body shows a loading box, an empty box with a back action, or a list
 * with header, floor, replies and pager.
 */
package com.zaldevex.forum

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.EmojiEmotions
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material3.Icon
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun ThreadDetailScreen(model: AppViewModel, tid: Int, nav: (Route) -> Unit, back: () -> Unit) {
    // A null value means no detail is loaded yet; together with loading it picks which body is
    // shown.
    val detail = remember { mutableStateOf<ThreadDetail?>(null) }
    // Page starts at 1 and sort at "default"; both go to the loader and to the reply and pager
    // items, so changes made there reach later loads.
    val page = remember { mutableStateOf(1) }
    val sort = remember { mutableStateOf("default") }
    val loading = remember { mutableStateOf(true) }
    val moreMenuShown = remember { mutableStateOf(false) }
    val sortMenuShown = remember { mutableStateOf(false) }
    // Reload whenever the thread id changes.
    LaunchedEffect(tid) { loadThreadDetail(model, loading, detail, tid, page, sort) }
    // Read once so the null checks below smart-cast and every branch in this pass sees the same
    // value.
    val detailValue = detail.value
    Column(
        Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        // The trailing action flips the menu flag, so tapping "···" a second time hides the menu.
        V6DetailBar("帖子详情", back, "···", { moreMenuShown.value = !moreMenuShown.value })
        if (moreMenuShown.value) {
            if (detailValue != null) {
                V6Block {
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly, verticalAlignment = Alignment.Top) {
                        // If detailValue.followed is true, the unfollow label is shown.
                        val followValue = if (detailValue.followed) "取消关注帖子" else "关注帖子"
                        Text(
                            followValue,
                            Modifier.clickable(onClick = ThreadDetailFollowAction(model, detailValue, detail, moreMenuShown, tid)),
                            color = MaterialTheme.colorScheme.primary,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Text(
                            "刷新",
                            Modifier.clickable(onClick = ThreadDetailReloadAction(moreMenuShown, model, loading, detail, tid, page, sort)),
                            color = MaterialTheme.colorScheme.primary,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }
        }
        // The spinner appears only when nothing is loaded yet; during a reload with a detail
        // already present, the old content stays.
        if (loading.value && detailValue == null) {
            Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) { LoadingBox() }
        } else if (detailValue == null) {
            Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopStart) { EmptyBox("帖子不存在或已被删除", Modifier, "返回", back) }
        } else {
            // Weight 1 fills the space between the top bar and the reply bar.
            LazyColumn(
                Modifier.weight(1f).fillMaxWidth(),
                contentPadding = PaddingValues(bottom = 14.dp)
            ) {
                item { ThreadDetailItem(detailValue, model, detail) }
                item { ThreadDetailPostsItem(detailValue) }
                item { with(ThreadDetailItem(model, tid, detailValue, sort, page, loading, detail, sortMenuShown, nav)) { Content() } }
                item { with(ThreadDetailPagerItem(model, tid, detailValue, page, loading, detail, sort)) { Pager() } }
            }
        }
        if (detailValue != null) {
            // The reply bar appears only once a detail is loaded, because every action needs
            // detailValue.fid. All four open Route.Editor for the same fid and tid, and three of
            // them add an empty string and a mode word.
            V6ReplyBar(
                { nav(Route.Editor(detailValue.fid, tid)) },
                { nav(Route.Editor(detailValue.fid, tid, "", "emoji")) },
                { nav(Route.Editor(detailValue.fid, tid, "", "image")) },
                { nav(Route.Editor(detailValue.fid, tid, "", "video")) }
            )
        }
    }
}

/** 底部回复栏：点输入框回复，右侧三个按钮直接打开编辑器的表情、图片、视频工具。 */
@Composable
internal fun V6ReplyBar(onReply: () -> Unit, onEmoji: () -> Unit, onImage: () -> Unit, onVideo: () -> Unit) {
    val s = MaterialTheme.colorScheme
    Row(Modifier.fillMaxWidth().background(s.surface).padding(horizontal = 12.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Box(
            Modifier.weight(1f).height(34.dp).clip(RoundedCornerShape(17.dp)).background(s.surfaceVariant)
                .clickable(onClick = onReply).padding(horizontal = 12.dp),
            contentAlignment = Alignment.CenterStart
        ) { Text("说点什么…", color = s.onSurfaceVariant, fontSize = 11.sp) }
        listOf(Icons.Filled.EmojiEmotions to onEmoji, Icons.Filled.Image to onImage, Icons.Filled.Videocam to onVideo).forEach { (icon, onClick) ->
            Icon(icon, null, Modifier.padding(start = 10.dp).size(22.dp).clickable(onClick = onClick), s.onSurfaceVariant)
        }
    }
}
