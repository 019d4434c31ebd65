/*
 * Advances the thread to the next page and reloads it through load, using the shared page, sort,
 * loading and detail states.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

internal class NextPageAction(
    private val detail: ThreadDetail,
    private val page: MutableState<Int>,
    private val vm: AppViewModel,
    private val loading: MutableState<Boolean>,
    private val detailState: MutableState<ThreadDetail>,
    private val tid: Int,
    private val sort: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // A next page exists only while the posts up to this page fall short of total. With tpp 20
        // and total 45, page 2 gives 40 < 45 and moves to page 3. Page 3 gives 60, so nothing
        // happens.
        if (page.value * detail.tpp < detail.total) {
            page.value += 1
            load(vm, loading, detailState, tid, page, sort)
        }
    }
}
