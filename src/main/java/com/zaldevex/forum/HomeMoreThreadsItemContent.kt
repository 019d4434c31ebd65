/*
 * Renders a home feed thread row from a second list, using an alternate click handler and a
 * shifted display index.
 */
package com.zaldevex.forum

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Composable lambda — ThreadRow with onClick = HomeThreadClickAlt(nav, item); index = i+3。
 */
class HomeMoreThreadsItemContent(
    private val items: List<Any?>,
    private val nav: (Route) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index] as ThreadItem
        // Offset by three, so list index 0 is passed to ThreadRow as 3.
        val rowIndex = index + 3
        val onClick = remember(nav, item) { HomeThreadClickAlt(nav, item) }
        ThreadRow(item = item, index = rowIndex, onClick = onClick)
    }
}
