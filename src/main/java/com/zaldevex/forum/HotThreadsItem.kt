/*
 * Renders a lazy-list item listing hot threads read from a shared MutableState, so the block
 * recomposes whenever another owner replaces that list; every tap navigates through the given
 * callback.
 */
package com.zaldevex.forum

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class HotThreadsItem(
    private val nav: (Route) -> Unit,
    private val hotThreads: MutableState<List<ThreadItem>>,
    private val cs: ColorScheme
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(p1: LazyItemScope) {
        val nav = nav
        val hotThreads = hotThreads
        val cs = cs
V6Block {
            // The trailing action opens the forum route with id 0, titled by the given string.
            V6SecTitle("版块热帖", "THREADS", "更多 ›") { nav(Route.Forum(0, "最新帖子")) }
            // Shows at most three threads, separated by thin dividers
            if (hotThreads.value.isEmpty()) LoadingBox() else hotThreads.value.take(3).forEachIndexed { i, thread ->
                if (i > 0) Box(Modifier.fillMaxWidth().height(1.dp).background(cs.outlineVariant))
                // Each row gets its position as index and, when tapped, opens the thread route by
                // its tid.
                ThreadRow(thread = thread, index = i, showForum = true) { nav(Route.Thread(thread.tid)) }
            }
        }
    }
}
