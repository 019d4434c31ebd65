/*
 * Draws one profile thread row by index, with a remembered action that opens it.
 */
package com.zaldevex.forum

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

private class ProfileThreadItem(private val items: List<ThreadItem>, private val nav: (Route) -> Unit) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, i: Int) {
        val item = items[i]
        // Keyed on both nav and item, so a different item at this index gets a fresh action.
        ThreadRow(item, i, remember(nav, item) { openThreadAction(nav, item) })
    }
}
