/*
 * Fills a lazy list with a forum's thread view: a tab strip and header always come first, then a
 * five-row loading placeholder, an empty state, or the thread rows followed by a pager bar. The
 * tab, page, loading and list values live in shared MutableState holders passed in by the caller.
 * The pager reads these holders when it decides whether each button is enabled. The holders
 * themselves, not their values, go to the page-change handlers.
 */
package com.zaldevex.forum

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Reads the held value through destructuring, so each read sees the current state.
 */
private val MutableState<Int>.threadPage: Int get() = component1()

private val MutableState<Boolean>.threadLoading: Boolean get() = component1()

private val MutableState<List<ThreadItem>>.threadList: List<ThreadItem> get() = component1()

private class ThreadListContent(
    private val tabState: MutableState<Int>,
    private val nav: (Route) -> Unit,
    private val fid: Int,
    private val pageState: MutableState<Int>,
    private val vm: AppViewModel,
    private val loadingState: MutableState<Boolean>,
    private val listState: MutableState<List<ThreadItem>>,
    private val shown: List<ThreadItem>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.item { threadTabs(tabState) }
        scope.item { threadHeader(nav, fid) }
        // The placeholder shows only while the list is still empty. A reload over existing threads
        // keeps the old rows on screen. An empty page after the first keeps the pager, to go back.
        if (loadingState.threadLoading && listState.threadList.isEmpty()) {
            scope.item(content = { LoadingList(5) })
        } else if (listState.threadList.isEmpty() && pageState.threadPage == 1) {
            scope.item { threadEmptyState(nav, fid) }
        } else {
            // The row count and each row's content come from shown, while the empty checks above
            // look at listState.
            scope.items(
                count = shown.size,
                key = { threadKey(it, shown[it]) },
                contentType = { null },
            ) {
                val item = shown.get(it)
                // Keyed on nav and item, so a row's click handler is rebuilt only when either one
                // changes.
                val onClickRow = remember(nav, item) { buildThreadRowClick(nav, item) }
                ThreadRow(item, it, onClickRow)
            }
            scope.item {
                Row(
                    Modifier.fillMaxWidth().padding(16.dp),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Center,
                ) {
                    // Keyed on vm and fid only. A new forum id gives a new handler, while page
                    // changes reuse it.
                    val onPrevPage = remember(vm, fid) {
                        buildPrevPageClick(pageState, vm, fid, loadingState, listState)
                    }
                    // Enabled only past the first page. Page 1 gives 1 > 1, which is false.
                    GhostButton(
                        "上一页",
                        onPrevPage,
                        Modifier.weight(1f),
                        pageState.threadPage > 1,
                        height = 38.dp,
                    )
                    Spacer(Modifier.width(10.dp))
                    // Shows the page after the current one, so on page 3 it reads 第 4 页.
                    val s = "下一页 · 第 ${pageState.threadPage + 1} 页"
                    val onNextPage = remember(vm, fid) {
                        buildNextPageClick(pageState, vm, fid, loadingState, listState)
                    }
                    // Only a full page of 20 threads suggests a further page exists
                    GhostButton(
                        s,
                        onNextPage,
                        Modifier.weight(1f),
                        listState.threadList.size >= 20,
                        height = 38.dp,
                    )
                }
            }
        }
    }
}
