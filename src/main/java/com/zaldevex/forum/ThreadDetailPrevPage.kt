/*
 * Acts as a no-argument callback that lowers the shared page counter and calls load with the
 * current sort; the guard keeps the page at 1 or above.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

// Steps back one page and reloads, unless already on the first page.
internal class ThreadDetailPrevPage(
    private val pageState: MutableState<Int>,
    private val vm: AppViewModel,
    private val loadingState: MutableState<Boolean>,
    private val detailState: MutableState<ThreadDetail?>,
    private val tid: Int,
    private val sortState: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // On page 1 a press does nothing and load is never called.
        if (pageState.value > 1) {
            pageState.value = pageState.value - 1
            loadThreadDetail(vm, loadingState, detailState, tid, pageState, sortState)
        }
    }
}
