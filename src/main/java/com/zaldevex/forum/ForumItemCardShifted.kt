/*
 * Draws item i of the forum list as an editorial card, reporting an index three higher than its
 * list position.
 */
package com.zaldevex.forum

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class ForumItemCardShifted(
    private val items: List<Forum>,
    private val nav: (Route) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val it = items[i]
        val onClick = remember(nav, it) { ForumClickAction(nav, it) }
        // For example, item 0 is drawn with index 3.
        ForumEditorialCardV6(forum = it, index = i + 3, onClick = onClick)
    }
}
