/*
 * Renders the 24-hour hot-threads section inside a column. A title row comes first, with a "more"
 * action built from nav. A ranked block follows, and tapping one of its rows navigates to that
 * thread's id.
 */
package com.zaldevex.forum

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/** 24 小时热帖榜区块正文。 */
@Composable
internal fun ColumnScope.HotSectionBody(nav: (Route) -> Unit, hot: List<ThreadItem>) {
        // Keyed on nav, so the action object is rebuilt only when the navigation callback changes.
        val onMore = remember(nav) { { nav(Route.Search) } }
        V6SecTitle("24 小时热帖榜", "HOT", "完整榜单 ›", onMore)
        val onThread = remember(nav) { ThreadIdNavigator(nav) }
        V6RankLines(hot, onThread)
}
