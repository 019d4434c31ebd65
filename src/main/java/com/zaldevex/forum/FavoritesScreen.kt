/*
 * Renders the favorites section as one lazy-list item, reading the shared Compose state that the
 * favorites handlers write. The header shows the total count. The body shows a spinner while
 * loading, an empty notice when there are no favorites, or one tappable row per thread with thin
 * rules between rows.
 * FavoritesScreen, below, keeps that state and shows the section under the 我的收藏 bar.
 */
package com.zaldevex.forum

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.remember
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.material3.ColorScheme

@Composable
fun FavoritesSection(
    total: MutableState<Int>,
    loading: MutableState<Boolean>,
    list: MutableState<List<ThreadItem>>,
    cs: ColorScheme,
    nav: (Route) -> Unit,
) {
        V6Block {
            V6SecTitle(title = "收藏的主题", en = "FAV", more = "${total.value} 条")
            // Loading is checked first, so an empty list during a fetch shows the spinner instead
            // of the empty notice.
            if (loading.value) {
                LoadingBox()
            } else if (list.value.isEmpty()) {
                EmptyBox("还没有收藏任何主题")
            } else {
                val items = list.value
                items.forEachIndexed { idx, t ->
                    if (idx > 0) Box(Modifier.fillMaxWidth().height(1.dp).background(cs.outlineVariant))
                    // The callback is remembered per nav and thread, so each row keeps a stable
                    // callback that opens its thread.
                    val onTap = remember(nav, t) { { nav(Route.Thread(t.tid)) } }
                    ThreadRow(t, idx, embedded = true, onClick = onTap)
                }
            }
        }
}

/** 我的收藏: page 1 of the favourites; the bar's 刷新 fetches it again. */
@Composable
fun FavoritesScreen(vm: AppViewModel, nav: (Route) -> Unit, back: () -> Unit) {
    val list = remember { mutableStateOf(listOf<ThreadItem>()) }
    val total = remember { mutableStateOf(0) }
    val loading = remember { mutableStateOf(true) }
    val cs = MaterialTheme.colorScheme
    // Loading ends on failure too, so a failed first load shows the empty notice, not a spinner.
    LaunchedEffect(Unit) { vm.launch(FavoritesLoadedHandler(list, total, loading), FavoritesFirstPageLoader()).invokeOnCompletion { loading.value = false } }
    Column(Modifier.fillMaxSize().background(cs.background)) {
        V6DetailBar("我的收藏", back, "刷新", { vm.launch(FavoritesPageHandler(list, total), FavoritesReloader()) })
        LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(top = 10.dp, bottom = 30.dp)) {
            item { FavoritesSection(total, loading, list, cs, nav) }
        }
    }
}
