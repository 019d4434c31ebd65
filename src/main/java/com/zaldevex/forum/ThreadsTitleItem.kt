/*
 * Shows the home feed's thread section: a title whose action navigates to the forum route with
 * fid 0, then the first three shown threads as rows that open their thread.
 */
package com.zaldevex.forum

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun HomeThreadList(shown: List<ThreadItem>, page: Int, colors: ColorScheme, nav: (Route) -> Unit) = V6Block {
            // Remembered on nav, so only a new nav function rebuilds this lambda.
            val onMore = remember(nav) { { nav(Route.Forum(0, "最新帖子")) } }
            V6SecTitle("版块热帖", "THREADS", "更多 ›", onMore)
            // Rows 4 to 6 belong to HomeLoadMore, so this section shows the first three.
            if (shown.isEmpty()) LoadingBox() else shown.take(3).forEachIndexed { index, item ->
                if (index > 0) Box(Modifier.fillMaxWidth().height(1.dp).background(colors.outlineVariant))
                val onClick = remember(nav, item) { ThreadOpenAction(nav, item) }
                ThreadRow(item, index, true, onClick)
            }
}
