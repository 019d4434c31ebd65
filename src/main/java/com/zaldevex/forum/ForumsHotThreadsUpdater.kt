/*
 * Callback that replaces the shared hot-thread state with each list it receives, so readers of
 * that state recompose.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

internal class ForumsHotThreadsUpdater(
    private val hotThreads: MutableState<List<ThreadItem>>,
) : (List<ThreadItem>) -> Unit {
    override fun invoke(it: List<ThreadItem>) {
        hotThreads.value = it
    }
}
