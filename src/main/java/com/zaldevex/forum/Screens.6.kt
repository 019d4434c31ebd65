/*
 * Holds the thread list screen's state helpers, the loader that fills the thread list, and the tab
 * filter row. Small getters and setters read and write Compose MutableState holders passed in by
 * the caller. loadThreadList raises the loading flag, fetches one page through the view model,
 * then stores the result and lowers the flag. ListFilter owns no state: it draws the selected
 * index it receives and reports taps through onSelect.
 */
package com.zaldevex.forum

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// This file shows part 7 of the top-level functions of the screens file. This part holds
// the thread list state helpers, the loader that fetches threads, and the filter row.

private fun setThreadList(state: MutableState<List<ThreadItem>>, list: List<ThreadItem>) { state.value = list }
internal fun threadListValue(state: MutableState<List<ThreadItem>>) = state.value
/**
 * Each wrapper only reads or assigns .value, so writes trigger recomposition of any composable
 * reading that state.
 */
internal fun pageValue(state: MutableState<Int>) = state.value
private fun setPage(state: MutableState<Int>, value: Int) { state.value = value }
internal fun loadingValue(state: MutableState<Boolean>) = state.value
private fun setLoading(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun selectedTabValue(state: MutableState<Int>) = state.value
internal fun setSelectedTab(state: MutableState<Int>, value: Int) { state.value = value }

/**
 * Loading is set before the fetch starts, so the UI can show it at once; the same callback that
 * stores the list then clears it.
 */
internal fun loadThreadList(model: AppViewModel, loading: MutableState<Boolean>, list: MutableState<List<ThreadItem>>, fid: Int, page: Int) {
    setLoading(loading, true)
    model.launch({ setThreadList(list, it); setLoading(loading, false) }) { Api.threadList(fid, page) }
}

@Composable
internal fun ListFilter(selected: Int, onSelect: (Int) -> Unit) {
    val colors = MaterialTheme.colorScheme
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .background(colors.surfaceVariant)
            .padding(2.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The label's position is the index passed to onSelect, so reordering this list changes
        // what stored tab values mean.
        listOf("全部", "精华", "热门").forEachIndexed { index, item ->
            val isSelected = index == selected
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(6.dp))
                    .background(if (isSelected) colors.primary else Color.Transparent)
                    .clickable { onSelect(index) }
                    .padding(horizontal = 9.dp, vertical = 4.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // Selected text is white on the primary background; others use onSurfaceVariant on
                // the transparent background.
                Text(item, color = if (isSelected) Color.White else colors.onSurfaceVariant, fontSize = 9.sp, fontWeight = if (isSelected) FontWeight.ExtraBold else FontWeight.Medium)
            }
        }
    }
}
