/*
 * Writes a refreshed albums result into the shared list and total states, leaving the loading flag
 * as it was.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

class AlbumsRefreshHandler(
    private val listState: MutableState<List<AlbumItem>>,
    private val totalState: MutableState<Int>,
) : (Pair<List<AlbumItem>, Int>) -> Unit {
    override fun invoke(result: Pair<List<AlbumItem>, Int>) {
        listState.value = result.first
        totalState.value = result.second
    }
}
