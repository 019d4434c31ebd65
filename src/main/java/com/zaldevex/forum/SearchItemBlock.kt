/*
 * Lets the search results section sit in a lazy list as an item by wrapping SearchResultsBlock in
 * a V6Block.
 */
package com.zaldevex.forum

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class SearchItemBlock(
    private val nav: (Route) -> Unit,
    private val searched: MutableState<Boolean>,
    private val results: MutableState<List<ThreadItem>>,
    private val cs: ColorScheme
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override operator fun invoke(
        scope: LazyItemScope
    ) = V6Block {
        // The block is rebuilt on each call; only the shared MutableState values carry data
        // between recompositions.
        SearchResultsBlock(nav, searched, results, cs).invoke(this)
    }
}
