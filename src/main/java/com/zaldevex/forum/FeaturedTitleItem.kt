/*
 * Shows the featured section title, whose action navigates to the forum route with fid 0.
 */
package com.zaldevex.forum

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

class FeaturedTitleItem(private val nav: (Route) -> Unit) {
    @Composable
    fun invoke(scope: LazyItemScope) {
        with(scope) {
            // Remembered on nav, so the title keeps one click lambda across recompositions.
            val onMore = remember(nav) { { nav(Route.Forum(0, "全部版块")) } }
            V6SecTitle("精华分区", "FEATURED", "查看全部 ›", onMore)
        }
    }
}
