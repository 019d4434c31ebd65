/*
 * Renders a two-column grid of search chips from the site's hot words, or from a fixed list when
 * the site is null or gives none. A tap hands the word and the caller's search states to doSearch.
 */
package com.zaldevex.forum

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun HotSearchItem(vm: AppViewModel, kw: MutableState<String>, history: MutableState<List<String>>, results: MutableState<List<ThreadItem>>, searched: MutableState<Boolean>) = V6Block {
            V6SecTitle("热门搜索", "TRENDING")
            Spacer(Modifier.height(9.dp))
            // Falls back to built-in hot words when the site provides none
            val tags = vm.site?.hotwords.orEmpty().ifEmpty { listOf("血色城堡", "+13 追月神弓", "法师加点", "战盟招募", "双倍经验", "回归礼包", "担保交易", "八层开荒") }
            // The caller's states go through unchanged, so doSearch and the caller work on the
            // same objects.
            V6Chips(tags, cols = 2) { w -> doSearch(vm, kw, history, results, searched, w) }
}
