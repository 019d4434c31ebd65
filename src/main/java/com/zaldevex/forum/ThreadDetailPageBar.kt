/*
 * Draws the previous and next buttons under a thread's detail view. Both actions get the caller's
 * page, loading, detail and sort state holders themselves, not their current values.
 */
package com.zaldevex.forum

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun ThreadDetailPageBar(model: AppViewModel, tid: Int, detail: ThreadDetail, page: MutableState<Int>, loading: MutableState<Boolean>, detailState: MutableState<ThreadDetail>, sort: MutableState<String>) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp), Arrangement.Center, Alignment.Top) {
        val onPrev = remember(model, tid) { prevPageAction(page, model, loading, detailState, tid, sort) }
        // Page numbers start at 1, so previous is disabled on page 1.
        GhostButton("上一页", onPrev, Modifier.weight(1f), enabled = page.value > 1, height = 36.dp)
        Spacer(Modifier.width(10.dp))
        // Next stays enabled while the items up to this page are fewer than the total. With tpp 10
        // and total 25, page 2 gives 20 < 25 (enabled) and page 3 gives 30 (disabled).
        GhostButton("下一页", nextPageAction(detail, page, model, loading, detailState, tid, sort), Modifier.weight(1f), enabled = page.value * detail.tpp < detail.total, height = 36.dp)
    }
}
