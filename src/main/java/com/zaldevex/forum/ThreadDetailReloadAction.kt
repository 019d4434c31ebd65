/*
 * Menu handler that closes the more menu and reloads the thread detail with the current page and
 * sort state.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

class ThreadDetailReloadAction(
    private val moreMenu: MutableState<Boolean>,
    private val vm: AppViewModel,
    private val loading: MutableState<Boolean>,
    private val detail: MutableState<ThreadDetail?>,
    private val tid: Int,
    private val page: MutableState<Int>,
    private val sort: MutableState<String>
) : () -> Unit {
    override operator fun invoke() {
        moreMenu.value = false
        // Page and sort are passed as MutableState, so the reload uses their values at click time.
        loadThreadDetail(vm, loading, detail, tid, page, sort)
    }
}
