/*
 * Stores a loaded list of followed threads in Compose state.
 */
package com.zaldevex.forum

class FollowThreadsHandler(private val threads: androidx.compose.runtime.MutableState<List<ThreadItem>>) : (List<ThreadItem>) -> Unit {
    override fun invoke(list: List<ThreadItem>) {
        threads.value = list
    }
}
