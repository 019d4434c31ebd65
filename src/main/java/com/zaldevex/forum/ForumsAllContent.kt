/*
 * Draws the all-forums block: a header whose action toggles the shared hot-sort flag, then every
 * forum after the first three as editorial cards with dividers between them.
 */
package com.zaldevex.forum

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height

internal class ForumsAllContent(
    private val list: List<Forum>,
    private val hotSort: MutableState<Boolean>,
    private val cs: ColorScheme,
    private val nav: (Route) -> Unit,
) {
    @Composable operator fun invoke(item: LazyItemScope) = V6Block {
        // The label names the other mode: while sorting by heat is on, it offers a return to the
        // default order.
        val action = if (hotSort.value) "恢复默认 ›" else "按热度排序 ›"
        V6SecTitle("全部版块", "ALL", action, { hotSort.value = !hotSort.value })
        // Three or fewer forums all fit in the featured block, so this case shows the empty
        // message, and so does an empty list.
        if (list.size <= 3) {
            EmptyBox("暂无更多版块")
        } else {
            // The first three forums are already listed in the featured block
            list.drop(3).forEachIndexed { i, f ->
                if (i > 0) {
                    Box(Modifier.fillMaxWidth().height(1.dp).background(cs.outlineVariant))
                }
                // Adding 3 gives the position in the full list. For example, the fifth forum has i
                // = 1 and is passed 4.
                ForumEditorialCardV6(f, i + 3, true, { nav(Route.Forum(f.fid, f.name)) })
            }
        }
    }
}
