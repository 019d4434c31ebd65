/*
 * Copies a first-page albums result into shared Compose state: the list and total come from the
 * pair, and the loading flag is cleared.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

class AlbumsInitialLoadHandler(
    private val listState: MutableState<List<AlbumItem>>,
    private val totalState: MutableState<Int>,
    private val loadingState: MutableState<Boolean>,
) : (Pair<List<AlbumItem>, Int>) -> Unit {
    override fun invoke(result: Pair<List<AlbumItem>, Int>) {
        listState.value = result.first
        totalState.value = result.second
        // AlbumsRefreshHandler never touches loading; AlbumsScreen clears it after a failed load.
        loadingState.value = false
    }
}
