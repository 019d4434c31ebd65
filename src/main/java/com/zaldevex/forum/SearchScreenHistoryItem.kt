/*
 * Renders the search-history row: a hint when no keyword is stored, otherwise the stored keywords
 * as chips. Tapping a chip goes through SearchScreenHistoryClick, which passes the same shared
 * keyword, history, results and searched states to doSearch.
 */
package com.zaldevex.forum

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class SearchScreenHistoryItem(
    private val vm: AppViewModel,
    private val history: MutableState<List<String>>,
    private val kw: MutableState<String>,
    private val results: MutableState<List<ThreadItem>>,
    private val searched: MutableState<Boolean>,
) {
    @Composable
    fun Content() {
        if (history.value.isEmpty()) {
            Text(
                text = "还没有搜索记录",
                modifier = Modifier.padding(
                    horizontal = 16.dp,
                    vertical = 6.dp,
                ),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 10.sp,
            )
        } else {
            val historyList = history.value
            // The handler is remembered with vm as its key, so TrendingChips gets the same
            // instance on each recomposition instead of a new object every time.
            val onHistoryClick = remember(vm) {
                SearchScreenHistoryClick(vm, kw, history, results, searched)
            }
            TrendingChips(historyList, onHistoryClick)
        }
    }
}
