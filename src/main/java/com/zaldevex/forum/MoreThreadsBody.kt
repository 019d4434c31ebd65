/*
 * Renders the "more threads" section from the shown list. It skips the first three items and
 * displays at most the next three, separated by one-dp dividers in the scheme's outline-variant
 * color. The refresh link only increments the page, and each row opens its own thread.
 */
package com.zaldevex.forum

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** 更多热帖区块正文: 标题 + 第 4 至 6 条帖子, 不足时显示空态。 */
@Composable
internal fun ColumnScope.MoreThreadsBody(
    shown: List<ThreadItem>,
    page: Int,
    setPage: (Int) -> Unit,
    cs: ColorScheme,
    nav: (Route) -> Unit,
) {
        // Refresh does nothing but bump the page counter; HomeScreen then fetches that page and
        // this body renders the new shown list.
        val onRefresh = { setPage(page + 1) }
        V6SecTitle("更多热帖", "MORE", "刷新 ›", onRefresh)
        // With three items or fewer, nothing would remain after drop(3), so the empty box is shown
        // instead. For example, size 5 shows the items at indexes 3 and 4.
        if (shown.size <= 3) {
            EmptyBox("暂无更多帖子，换个频道看看")
        } else {
            // i starts at 0 for the fourth item, so dividers fall only between rows and never
            // above the first.
            shown.drop(3).take(3).forEachIndexed { i, item ->
                if (i > 0) Box(
                    Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(
                            cs.outlineVariant,
                        ),
                )
                val onOpen = remember(nav, item) { ThreadOpenAction(nav, item) }
                // i + 3 is the item's index within shown; for example, the first row here receives
                // 3.
                ThreadRow(item, i + 3, true, onOpen)
            }
        }
}
