/*
 * Applies a loaded favorites page to Compose state: the thread list, the total count, then the
 * loading flag.
 */
package com.zaldevex.forum

class FavoritesLoadedHandler(
    private val list: androidx.compose.runtime.MutableState<List<ThreadItem>>,
    private val total: androidx.compose.runtime.MutableState<Int>,
    private val loading: androidx.compose.runtime.MutableState<Boolean>,
) : (Pair<List<ThreadItem>, Int>) -> Unit {
    override fun invoke(pair: Pair<List<ThreadItem>, Int>) {
        list.value = pair.first
        total.value = pair.second
        // This is cleared last, so the list and total are already set when loading ends.
        loading.value = false
    }
}
