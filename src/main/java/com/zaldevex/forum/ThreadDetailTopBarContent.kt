/*
 * Shows a refresh icon button in a top-bar row that reloads the thread detail. The class keeps the
 * view model, the thread id and the shared states for loading, detail, page, sort and the more
 * menu, which the reload closes. It builds one ThreadDetailReloadAction from them to use as the
 * click handler.
 */
package com.zaldevex.forum

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

private class ThreadDetailTopBarContent(
    private val vm: AppViewModel,
    private val tid: Int,
    private val loading: MutableState<Boolean>,
    private val detail: MutableState<ThreadDetail?>,
    private val page: MutableState<Int>,
    private val sort: MutableState<String>,
    private val moreMenu: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // The action is remembered with vm and tid as keys, so it is rebuilt only when one of
        // those two changes.
        val onClick = remember(vm, tid) {
            ThreadDetailReloadAction(
                moreMenu = moreMenu,
                vm = vm,
                loading = loading,
                detail = detail,
                tid = tid,
                page = page,
                sort = sort
            )
        }

        val content: @Composable () -> Unit = {
            Icon(Icons.Filled.Refresh, contentDescription = null)
        }

        IconButton(
            onClick = onClick,
            content = content
        )
    }
}
