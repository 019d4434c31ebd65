/*
 * Writes a fetched favorites page and its total into Compose state, without touching any loading
 * flag.
 */
package com.zaldevex.forum

class FavoritesPageHandler(
    private val list: androidx.compose.runtime.MutableState<List<ThreadItem>>,
    private val total: androidx.compose.runtime.MutableState<Int>,
) : (Pair<List<ThreadItem>, Int>) -> Unit {
    override fun invoke(pair: Pair<List<ThreadItem>, Int>) {
        list.value = pair.first
        total.value = pair.second
    }
}
