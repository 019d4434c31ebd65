/*
 * Stores the four most-viewed threads into hot, highest view count first, or fewer if the list is
 * shorter.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

private class SearchHotUpdater(private val hot: MutableState<List<ThreadItem>>) : (List<ThreadItem>) -> Unit {
    override fun invoke(threads: List<ThreadItem>) { hot.value = threads.sortedByDescending { it.views }.take(4) }
}
