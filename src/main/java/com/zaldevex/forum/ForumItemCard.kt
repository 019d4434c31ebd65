/*
 * Draws item i of the forum list as an editorial card with a click action that navigates.
 */
package com.zaldevex.forum

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class ForumItemCard(
    private val items: List<Forum>,
    private val nav: (Route) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val it = items[i]
        // Remembered per nav and forum, so recomposition reuses the same action object.
        val onClick = remember(nav, it) { ForumClickAction(nav, it) }
        ForumEditorialCardV6(forum = it, index = i, onClick = onClick)
    }
}
