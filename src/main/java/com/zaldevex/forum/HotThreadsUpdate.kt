/*
 * Callback that replaces the hot-thread state with a newly loaded list.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

internal class HotThreadsUpdate(
    private val hotThreads: MutableState<List<ThreadItem>>
) : (List<ThreadItem>) -> Unit {
    override fun invoke(it: List<ThreadItem>) { hotThreads.value = it }
}
