/*
 * Shows one forum's threads as a header bar, a counter row with a tab filter, and a scrolling
 * list. The thread list, page, loading flag and tab are Compose states created here. The same
 * states are passed to the loader, the filter and the load-more item. Any write to them recomposes
 * the counter and the list.
 */
package com.zaldevex.forum

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Thread list of one forum: loads its threads, keeps the current tab and page,
// and lays out the header bar, the counter row with the tab filter,
// and the scrolling list of threads.
@Composable
fun ThreadListScreen(vm: AppViewModel, fid: Int, name: String, nav: (Route) -> Unit, back: () -> Unit) {
    val threads = remember { mutableStateOf<List<ThreadItem>>(emptyList()) }
    val page = remember { mutableStateOf(1) }
    // Starting as true makes the first frame show LoadingItem instead of EmptyItem before page 1
    // arrives.
    val loading = remember { mutableStateOf(true) }
    // 列表筛选：0 全部 / 1 精华 / 2 热议（浏览数降序）
    val tab = remember { mutableStateOf(0) }
    // Keyed on fid, so page 1 is loaded again when the forum changes; the unkeyed states above are
    // kept across that change.
    LaunchedEffect(fid) { loadThreadList(vm, loading, threads, fid, 1) }
    // Reading the list and tab here makes them the keys of the remember below, so the shown list
    // is rebuilt when either changes.
    val all = threadListValue(threads)
    val tabV = selectedTabValue(tab)
    // 按当前页签处理后的列表：精华筛选、热议按浏览数降序、全部保持原序
    val shown = remember(all, tabV) {
        when (selectedTabValue(tab)) {
            1 -> threadListValue(threads).filter { it.digest }
            // Descending views, for example 10, 50, 30 becomes 50, 30, 10; sortedWith is stable,
            // so ties keep load order.
            2 -> threadListValue(threads).sortedWith { a, b -> compareValues(b.views, a.views) }
            else -> threadListValue(threads)
        }
    }
    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        V6DetailBar(name, back, "发帖", { nav(Route.Editor(fid)) })
        // 帖子数、当前页与列表筛选
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 9.dp),
            verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start,
        ) {
            // Counts the whole loaded list, not the filtered one, so the count does not drop when
            // the digest tab is active.
            Text(
                "共 ${threadListValue(threads).size} 帖 · 第 ${pageValue(page)} 页",
                modifier = Modifier.weight(1f), color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 10.sp,
            )
            // v6 list-filter：全部 / 精华 / 热议(浏览数降序)
            ListFilter(selectedTabValue(tab), { setSelectedTab(tab, it) })
        }
        LazyColumn(modifier = Modifier.weight(1f).fillMaxWidth(), contentPadding = PaddingValues(bottom = 20.dp)) {
            // The spinner appears only while nothing is loaded, so later loads leave the existing
            // rows visible.
            if (loadingValue(loading) && threadListValue(threads).isEmpty()) item { LoadingBox() }
            else if (threadListValue(threads).isEmpty()) item { ThreadListEmpty(nav, fid) }
            else {
                // 帖子行
                itemsIndexed(shown, key = { i, _ -> "${pageValue(page)}_$i" }) { i, t -> ThreadRow(t, i) { nav(Route.Thread(t.tid)) } }
                item { ThreadListPager(vm, fid, page, loading, threads) }
            }
        }
    }
}
