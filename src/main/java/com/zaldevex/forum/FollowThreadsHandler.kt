/*
 * Stores a loaded list of followed threads in Compose state.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

class FollowThreadsHandler(private val threads: MutableState<List<ThreadItem>>) : (List<ThreadItem>) -> Unit {
    override fun invoke(list: List<ThreadItem>) {
        threads.value = list
    }
}
