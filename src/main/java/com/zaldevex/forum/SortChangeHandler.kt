/*
 * Handles a chosen sort key: when it differs from the current one, stores it, returns to page 1
 * and reloads the thread.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

internal class SortChangeHandler(
    private val sortState: MutableState<String>,
    private val pageState: MutableState<Int>,
    private val vm: AppViewModel,
    private val loadingState: MutableState<Boolean>,
    private val detailState: MutableState<ThreadDetail?>,
    private val tid: Int,
) : (String) -> Unit {
    override fun invoke(k: String) {
        // Picking the already active key does nothing, so no reload happens.
        if (sortState.value != k) {
            sortState.value = k
            // Reset before loading, since loadThreadDetail is handed pageState.
            pageState.value = 1
            loadThreadDetail(vm, loadingState, detailState, tid, pageState, sortState)
        }
    }
}
