/*
 * Handles a pick from the sort menu: closes the menu, then, as SortChangeHandler does, saves a new
 * key, resets to page 1 and reloads the thread.
 */
package com.zaldevex.forum

internal class SortMenuSelect(
    private val sortMenuState: androidx.compose.runtime.MutableState<Boolean>,
    private val sortState: androidx.compose.runtime.MutableState<String>,
    private val pageState: androidx.compose.runtime.MutableState<Int>,
    private val vm: com.zaldevex.forum.AppViewModel,
    private val loadingState: androidx.compose.runtime.MutableState<Boolean>,
    private val detailState: androidx.compose.runtime.MutableState<com.zaldevex.forum.ThreadDetail?>,
    private val tid: Int,
) : Function1<String, Unit> {
    override fun invoke(k: String) {
        // Closed first, so the menu shuts even when the active key is picked again.
        sortMenuState.value = false
        if (sortState.value != k) {
            sortState.value = k
            pageState.value = 1
            // Both sortState and pageState are already updated when passed here.
            com.zaldevex.forum.loadThreadDetail(vm, loadingState, detailState, tid, pageState, sortState)
        }
    }
}
