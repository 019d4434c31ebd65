/*
 * Handles a chosen sort key: when it differs from the current one, stores it, returns to page 1
 * and reloads the thread.
 */
package com.zaldevex.forum

internal class SortChangeHandler(
    private val sortState: androidx.compose.runtime.MutableState<String>,
    private val pageState: androidx.compose.runtime.MutableState<Int>,
    private val vm: com.zaldevex.forum.AppViewModel,
    private val loadingState: androidx.compose.runtime.MutableState<Boolean>,
    private val detailState: androidx.compose.runtime.MutableState<com.zaldevex.forum.ThreadDetail?>,
    private val tid: Int,
) : Function1<String, Unit> {
    override fun invoke(k: String) {
        // Picking the already active key does nothing, so no reload happens.
        if (sortState.value != k) {
            sortState.value = k
            // Reset before loading, since loadThreadDetail is handed pageState.
            pageState.value = 1
            com.zaldevex.forum.loadThreadDetail(vm, loadingState, detailState, tid, pageState, sortState)
        }
    }
}
