/*
 * Renders one home feed thread row for a lazy list index, with a click handler built from nav and
 * that item.
 */
package com.zaldevex.forum

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Composable lambda — ThreadRow with onClick = HomeThreadClick(nav, item)。
 */
class HomeThreadsItemContent(
    private val items: List<Any?>,
    private val nav: (Route) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Entries must be ThreadItem; anything else, including null, makes this cast throw.
        val item = items[index] as ThreadItem
        val onClick = remember(nav, item) { HomeThreadClick(nav, item) }
        ThreadRow(item = item, index = index, onClick = onClick)
    }
}
