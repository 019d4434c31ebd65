/*
 * Renders the home feed's hot-ranking block as a lazy list item from the given thread list.
 */
package com.zaldevex.forum

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Composable lambda — HotRankBlock with a remembered click handler built from nav。
 */
class HomeHotRankBlockItem(
    private val hot: List<ThreadItem>,
    private val nav: (Route) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Keyed on nav, so the handler is rebuilt only when nav changes.
        val onClick = remember(nav) { HomeHotRankNavigate(nav) }
        HotRankBlock(list = hot, onClick = onClick)
    }
}
