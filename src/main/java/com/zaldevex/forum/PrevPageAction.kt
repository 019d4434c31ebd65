/*
 * Steps the thread's page back by one and reloads it through load, using the shared page, sort,
 * loading and detail states.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

internal class PrevPageAction(
    private val page: MutableState<Int>,
    private val vm: AppViewModel,
    private val loading: MutableState<Boolean>,
    private val detailState: MutableState<ThreadDetail>,
    private val tid: Int,
    private val sort: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // The guard keeps the page at 1 or above, so on page 1 the call does nothing. load
        // receives the page state after the decrement, for example 3 becomes 2.
        if (page.value > 1) {
            page.value -= 1
            load(vm, loading, detailState, tid, page, sort)
        }
    }
}
