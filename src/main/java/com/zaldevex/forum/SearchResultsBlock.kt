/*
 * Renders the search results section: a header with a filter action that navigates, then one of
 * three states read from the shared searched flag and results list. These are a prompt before any
 * search, a no-results message, or one ThreadRow per thread.
 */
package com.zaldevex.forum

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class SearchResultsBlock(
    private val nav: (Route) -> Unit,
    private val searched: MutableState<Boolean>,
    private val results: MutableState<List<ThreadItem>>,
    private val cs: ColorScheme
) : @Composable ColumnScope.() -> Unit {
    @Composable
    override operator fun invoke(
        scope: ColumnScope
    ) {
        V6SecTitle("相关帖子", "RESULTS", "筛选 ›", SearchFilterAction(nav))
        // The searched flag is checked before the list, so an empty list before any search shows
        // the prompt rather than the no-results message.
        if (!searched.value) EmptyBox("输入关键词，找攻略、找队友、找答案")
        else if (results.value.isEmpty()) EmptyBox("没有找到相关帖子")
        else {
            results.value.forEachIndexed { i, t ->
                // 1dp divider above each row
                Box(Modifier.fillMaxWidth().height(1.dp).background(cs.outlineVariant))
                // Each row gets its position from forEachIndexed and its own SearchThreadAction
                // bound to that thread for navigation.
                ThreadRow(t, i, true, SearchThreadAction(nav, t))
            }
        }
    }
}
