/*
 * Callback that copies the Int half of an album-list result into shared Compose state as display
 * text.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

class AlbumCountUpdater(
    private val albumCount: MutableState<String>
) : (Pair<List<AlbumItem>, Int>) -> Unit {
    override fun invoke(result: Pair<List<AlbumItem>, Int>) {
        albumCount.value = result.second.toString()
    }
}
