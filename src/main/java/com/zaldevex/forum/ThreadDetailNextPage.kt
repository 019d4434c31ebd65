/*
 * Acts as a no-argument callback; it checks paging against the tpp and total of the detail
 * captured when it was built.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

// Advances one page and reloads while the pages seen so far hold fewer posts than the total.
internal class ThreadDetailNextPage(
    private val detail: ThreadDetail,
    private val pageState: MutableState<Int>,
    private val vm: AppViewModel,
    private val loadingState: MutableState<Boolean>,
    private val detailState: MutableState<ThreadDetail?>,
    private val tid: Int,
    private val sortState: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // With tpp 20 and total 45, page 2 gives 40 < 45, so page 3 loads; on page 3, 60 ≥ 45
        // stops it.
        if (pageState.value * detail.tpp < detail.total) {
            pageState.value = pageState.value + 1
            loadThreadDetail(vm, loadingState, detailState, tid, pageState, sortState)
        }
    }
}
