/*
 * Draws the home feed's forum section header, whose more link navigates to Route.Forums.
 */
package com.zaldevex.forum

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Composable lambda — title/kicker/more/onMore。
 */
class HomeForumSectionItem(
    private val nav: (Route) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Remembered per nav, so the header gets the same lambda across recompositions.
        val onMore = remember(nav) { { nav(Route.Forums) } }
        V6SecTitle(title = "热门版块", en = "FORUM", more = "全部版块 ›", onMore = onMore)
    }
}
