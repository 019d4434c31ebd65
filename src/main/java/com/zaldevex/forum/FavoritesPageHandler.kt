/*
 * Writes a fetched favorites page and its total into Compose state, without touching any loading
 * flag.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

class FavoritesPageHandler(
    private val list: MutableState<List<ThreadItem>>,
    private val total: MutableState<Int>,
) : (Pair<List<ThreadItem>, Int>) -> Unit {
    override fun invoke(pair: Pair<List<ThreadItem>, Int>) {
        list.value = pair.first
        total.value = pair.second
    }
}
