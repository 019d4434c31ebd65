/*
 * Fills the search screen's lazy list in a fixed order: header, input, a fixed item, submit,
 * clear, history, a fixed item, hot ranking and the related-posts title, then a results section
 * chosen by state. Each item class receives the screen's shared MutableState objects, so a search
 * started from input, submit or a history chip updates the same results and searched values this
 * block reads.
 */
package com.zaldevex.forum

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

internal class SearchScreenLazyColumn(
    private val vm: AppViewModel,
    private val nav: (Route) -> Unit,
    private val kw: MutableState<String>,
    private val checkedIn: MutableState<Boolean>,
    private val history: MutableState<List<String>>,
    private val results: MutableState<List<ThreadItem>>,
    private val searched: MutableState<Boolean>,
    private val hot: MutableState<List<ThreadItem>>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.item { SearchScreenHeaderItem(vm, nav, kw, checkedIn).Content() }
        scope.item { SearchScreenInputItem(vm, kw, history, results, searched).Content() }
        scope.item(content = ComposableSingletonsScreens.lambda13)
        scope.item { SearchScreenSubmitItem(vm, kw, history, results, searched).Content() }
        scope.item { SearchScreenClearItem(vm, history).Content() }
        scope.item { SearchScreenHistoryItem(vm, history, kw, results, searched).Content() }
        scope.item(content = ComposableSingletonsScreens.lambda14)
        scope.item { HotRankItem(nav, hot).Content() }
        scope.item { RelatedPostsTitleItem(nav).Content() }
        // Before any search a single placeholder item is shown. After a search an empty result
        // list shows a different placeholder, and otherwise there is one row per thread.
        if (!searched.value) {
            scope.item(content = ComposableSingletonsScreens.lambda15)
        }
        else {
            if (results.value.isEmpty()) {
                scope.item(content = ComposableSingletonsScreens.lambda16)
            }
            else {
                val items = results.value
                // Rows are keyed through ThreadKey, so the thread with tid 7 keeps the key "s_7"
                // even when its position in a new result list changes.
                scope.items(items.size, ItemsIndexedKey(ThreadKey, items), ItemsIndexedContentType(items)) { index -> ItemsIndexedItemContent(items, nav).Content(index) }
            }
        }
    }
}
