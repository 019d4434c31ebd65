/*
 * Composes the search result row at one index and pairs the thread with a click handler that opens
 * it.
 */
package com.zaldevex.forum

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

class ItemsIndexedItemContent(private val items: List<ThreadItem>, private val nav: (Route) -> Unit) {
    @Composable
    fun Content(index: Int) {
        val item = items[index]
        // Keyed on both nav and the item, so a row reused for a different thread gets a new
        // handler.
        val onClick = remember(nav, item) {
            ThreadClickNavigation(nav, item)
        }
        ThreadRow(item, index, onClick)
    }
}
