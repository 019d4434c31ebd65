/*
 * Callback that writes a thread list into shared state, keeping only the first two items.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

internal class RecentThreadsUpdate(
    private val recent: MutableState<List<ThreadItem>>
) : (List<ThreadItem>) -> Unit {
    override fun invoke(items: List<ThreadItem>) {
        recent.value = items.take(2) // 最近内容
    }
}
