/*
 * Draws the previous/next pager row as an item of the thread-detail lazy list. The two buttons sit
 * in one centred row and take equal weight. Each button's enabled flag repeats the bound its
 * action checks, so a disabled button matches an action that would do nothing. Both actions change
 * the page state and then call load with the shared loading, detail and sort states.
 */
package com.zaldevex.forum

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class ThreadDetailPagerItem(
    private val vm: AppViewModel,
    private val tid: Int,
    private val detail: ThreadDetail,
    private val page: MutableState<Int>,
    private val loading: MutableState<Boolean>,
    private val detailState: MutableState<ThreadDetail?>,
    private val sort: MutableState<String>
) {
    @Composable
    fun LazyItemScope.Pager() {
        // Remembered per vm and tid, so recompositions reuse one handler. It holds the state
        // objects themselves, so it reads the page value at click time rather than at creation.
        val prevPageAction = remember(vm, tid) {
            ThreadDetailPrevPage(page, vm, loading, detailState, tid, sort)
        }
        Row(
            Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.Center
        ) {
            // Enabled only after page 1, the same test ThreadDetailPrevPage uses.
            GhostButton(
                "上一页",
                prevPageAction,
                Modifier.weight(1f),
                page.value > 1,
                38.dp
            )
            Spacer(Modifier.width(10.dp))
            // Rebuilt on every composition because it captures detail, whose tpp and total set the
            // last page. Its enabled flag uses the same product test as ThreadDetailNextPage.
            GhostButton(
                "下一页",
                ThreadDetailNextPage(detail, page, vm, loading, detailState, tid, sort),
                Modifier.weight(1f),
                page.value * detail.tpp < detail.total,
                38.dp
            )
        }
    }
}
