/*
 * Previous-page handler for the thread list; it does nothing on page 1, so the page never drops
 * below 1.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

internal class ThreadListPrevPageAction(
    private val page: MutableState<Int>,
    private val vm: AppViewModel,
    private val loading: MutableState<Boolean>,
    private val list: MutableState<List<ThreadItem>>,
    private val fid: Int,
) : () -> Unit {
    override fun invoke() {
        if (page.value > 1) {
            // The page is decremented before loading, so loadThreadList gets the new value: on
            // page 3 it fetches page 2.
            page.value = page.value - 1
            loadThreadList(vm, loading, list, fid, page.value)
        }
    }
}
