/*
 * Handles a pick from the sort menu: closes the menu, then, as SortChangeHandler does, saves a new
 * key, resets to page 1 and reloads the thread.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

internal class SortMenuSelect(
    private val sortMenuState: MutableState<Boolean>,
    private val sortState: MutableState<String>,
    private val pageState: MutableState<Int>,
    private val vm: AppViewModel,
    private val loadingState: MutableState<Boolean>,
    private val detailState: MutableState<ThreadDetail?>,
    private val tid: Int,
) : (String) -> Unit {
    override fun invoke(k: String) {
        // Closed first, so the menu shuts even when the active key is picked again.
        sortMenuState.value = false
        if (sortState.value != k) {
            sortState.value = k
            pageState.value = 1
            // Both sortState and pageState are already updated when passed here.
            loadThreadDetail(vm, loadingState, detailState, tid, pageState, sortState)
        }
    }
}
