/*
 * Next-page handler that increments the shared page first and then reloads the thread list for fid
 * with the new number: on page 2 it fetches page 3.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

internal class ThreadListNextPageAction(
    private val page: MutableState<Int>,
    private val vm: AppViewModel,
    private val loading: MutableState<Boolean>,
    private val list: MutableState<List<ThreadItem>>,
    private val fid: Int,
) : () -> Unit {
    override fun invoke() {
        page.value = page.value + 1
        loadThreadList(vm, loading, list, fid, page.value)
    }
}
