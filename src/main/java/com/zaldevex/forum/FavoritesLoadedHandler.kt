/*
 * Applies a loaded favorites page to Compose state: the thread list, the total count, then the
 * loading flag.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

class FavoritesLoadedHandler(
    private val list: MutableState<List<ThreadItem>>,
    private val total: MutableState<Int>,
    private val loading: MutableState<Boolean>,
) : (Pair<List<ThreadItem>, Int>) -> Unit {
    override fun invoke(pair: Pair<List<ThreadItem>, Int>) {
        list.value = pair.first
        total.value = pair.second
        // This is cleared last, so the list and total are already set when loading ends.
        loading.value = false
    }
}
