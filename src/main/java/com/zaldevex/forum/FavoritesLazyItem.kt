/*
 * Renders the favorites section as one lazy-list item, reading the shared Compose state that the
 * favorites handlers write. The header shows the total count. The body shows a spinner while
 * loading, an empty notice when there are no favorites, or one tappable row per thread with thin
 * rules between rows.
 */
package com.zaldevex.forum

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class FavoritesLazyItem(
    private val total: androidx.compose.runtime.MutableState<Int>,
    private val loading: androidx.compose.runtime.MutableState<Boolean>,
    private val list: androidx.compose.runtime.MutableState<List<ThreadItem>>,
    private val cs: androidx.compose.material3.ColorScheme,
    private val nav: (Route) -> Unit,
) {
    @androidx.compose.runtime.Composable
    operator fun invoke(scope: androidx.compose.foundation.lazy.LazyItemScope) {
        V6Block {
            V6SecTitle(title = "收藏的主题", en = "FAV", right = "${total.value} 条")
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
                    ThreadRow(t, idx, rule = true, onTap = onTap)
                }
            }
        }
    }
}
