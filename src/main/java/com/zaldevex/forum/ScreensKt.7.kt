/*
 * Shows a notices screen with a site header, four tabs that filter the model's notices by keywords
 * in each note, the filtered rows, a clear button and a list of hot threads. The model loads
 * notices once on entry, and the hot list is loaded into local state through model.launch. The
 * selected tab index and model.notices key the remembered filter, so it reruns when either
 * changes. Row arrows open the notice's thread, while search and hot rows navigate via nav.
 */
package com.zaldevex.forum

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun NoticesScreen(model: AppViewModel, nav: (Route) -> Unit, back: () -> Unit) {
    // Keyed on Unit, so the load runs once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { model.loadNotices() }
    // Selected tab index, 0 to 3, shared by the TabRow highlight and the filter below.
    val segment = remember { mutableStateOf(0) }
    val checkedIn = remember { mutableStateOf(CheckInState.done()) }
    val hot = remember { mutableStateOf(emptyList<ThreadItem>()) }
    // The result lands in remembered state, so the hot list is fetched once each time the screen
    // enters composition.
    LaunchedEffect(Unit) { model.launch({ hot.value = it }) { loadHotThreads() } }
    val notices = model.notices
    // Falls back to all notices when the selected segment has none.
    val shown = remember(notices, segment.value) {
        // Each index keeps notes that contain its tab's keyword; for example, index 2 keeps notes
        // containing "@" or the follow keyword.
        (if (segment.value == 0) {
            notices.filter { it.note.contains("回复") }
        } else if (segment.value == 1) {
            notices.filter { it.note.contains("赞") }
        } else if (segment.value == 2) {
            notices.filter { it.note.contains("@") || it.note.contains("关注") }
        } else {
            // Index 3, and any value outside 0 to 2, lands here.
            notices.filter { it.note.contains("公告") || it.note.contains("系统") }
        }).ifEmpty { notices }
    }

    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        SiteHero(
            site = model.site,
            hint = "搜索消息 / 用户",
            onSearch = { nav(Route.Search) },
            onBack = back,
            checkedIn = checkedIn.value,
            onCheckIn = { homeScreenCheckIn(model, checkedIn) },
        )
        LazyColumn(modifier = Modifier.weight(1f).fillMaxWidth(), contentPadding = PaddingValues(bottom = 88.dp)) {
            item {
                TabRow(selectedTabIndex = segment.value, containerColor = Color.Transparent, contentColor = MaterialTheme.colorScheme.primary) {
                    Tab(selected = segment.value == 0, onClick = { segment.value = 0 }, text = { Text("回复") })
                    Tab(selected = segment.value == 1, onClick = { segment.value = 1 }, text = { Text("获赞") })
                    Tab(selected = segment.value == 2, onClick = { segment.value = 2 }, text = { Text("关注") })
                    Tab(selected = segment.value == 3, onClick = { segment.value = 3 }, text = { Text("公告") })
                }
            }
            // All notice rows sit inside one item, so they are not lazily composed one by one.
            // Because of the fallback, the empty state shows only when notices itself is empty.
            item {
                if (shown.isEmpty()) {
                    EmptyBox("暂无消息") {}
                } else {
                    shown.forEachIndexed { i, n ->
                        Surface(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp), shape = MaterialTheme.shapes.medium) {
                            Row(Modifier.padding(12.dp)) {
                                Column(Modifier.weight(1f)) {
                                    V6MsgRow(n, i)
                                }
                                // The arrow appears only when the notice names a thread, and opens it.
                                if (n.tid > 0) IconButton(onClick = { nav(Route.Thread(n.tid)) }) { Icon(Icons.AutoMirrored.Filled.ArrowForward, null) }
                            }
                        }
                    }
                }
            }
            // Hidden only when notices is empty, whichever tab is selected.
            item { if (notices.isNotEmpty()) OutlinedButton(onClick = { model.clearNotices() }, modifier = Modifier.padding(12.dp)) { Icon(Icons.Default.Delete, null); Text("清空消息") } }
            // Starts as an empty list until the load launched on entry fills hot.
            item { Text("热门推荐", fontWeight = FontWeight.Bold, modifier = Modifier.padding(12.dp)); hot.value.forEachIndexed { i, t -> ThreadRow(t, i + 1, true) { nav(Route.Thread(t.tid)) } } }
        }
    }
}
