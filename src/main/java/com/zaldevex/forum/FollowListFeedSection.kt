/*
 * Shows the followed-threads feed block: a title whose "more" action sends Route.Forum(0, …) to
 * nav, then a loading placeholder or up to three ThreadRows.
 */
package com.zaldevex.forum

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Followed threads feed: shows at most the first three threads, each preceded by a divider.
@Composable
internal fun FollowListFeedSection(nav: (Route) -> Unit, threads: List<ThreadItem>, cs: ColorScheme) {
    V6Block {
        V6SecTitle("关注帖子动态", "FEED", "更多 ›", { nav(Route.Forum(0, "最新帖子")) })
        // take(3) caps the rows, and every row is preceded by a divider, including the first; five
        // threads yield three dividers and three rows.
        if (threads.isEmpty()) LoadingBox()
        else threads.take(3).forEachIndexed { i, t ->
            Box(Modifier.fillMaxWidth().height(1.dp).background(cs.outlineVariant))
            ThreadRow(t, i, true, { nav(Route.Thread(t.tid)) })
        }
    }
}
