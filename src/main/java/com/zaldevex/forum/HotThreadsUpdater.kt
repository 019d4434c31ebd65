/*
 * Replaces the hot state with the most-replied threads from each list it receives.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

private class HotThreadsUpdater(private val hot: MutableState<List<ThreadItem>>) : (List<ThreadItem>) -> Unit {
    // Keeps the four threads with the most replies.
    override fun invoke(threads: List<ThreadItem>) {
        // A list shorter than four is kept whole.
        hot.value = threads.sortedByDescending { it.replies }.take(4)
    }
}
