/*
 * Draws the featured block of the forum list: a header linking to every forum, then the leading
 * forums as editorial cards, or a loader while the list is empty.
 */
package com.zaldevex.forum

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height

internal class ForumsFeaturedContent(
    private val nav: (Route) -> Unit,
    private val list: List<Forum>,
    private val cs: ColorScheme,
) {
    @Composable operator fun invoke(item: LazyItemScope) = V6Block {
        // The header link opens the forum route with id 0, labelled as all forums.
        V6SecTitle("精华分区", "FEATURED", "查看全部 ›", { nav(Route.Forum(0, "全部版块")) })
        // An empty list shows a loader rather than an empty message.
        if (list.isEmpty()) {
            LoadingBox()
        } else {
            // First three forums are shown as featured, separated by thin dividers
            list.take(3).forEachIndexed { i, f ->
                if (i > 0) {
                    Box(Modifier.fillMaxWidth().height(1.dp).background(cs.outlineVariant))
                }
                // The index passed here runs from 0 to 2. The all-forums block continues from 3,
                // so each forum keeps its position in the full list.
                ForumEditorialCardV6(f, i, true, { nav(Route.Forum(f.fid, f.name)) })
            }
        }
    }
}
