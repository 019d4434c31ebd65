/*
 * Draws item i of the thread list as a ThreadRow, with a click action remembered per nav and
 * thread.
 */
package com.zaldevex.forum

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class ThreadItemCard(
    private val items: List<ThreadItem>,
    private val nav: (Route) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val it = items[i]
        val onClick = remember(nav, it) { ThreadItemClickAction(nav, it) }
        // The index is the raw list position, with no offset.
        ThreadRow(t = it, index = i, onClick = onClick)
    }
}
