/*
 * Draws the media section of a lazy list item. A header shows the total count, and a loading or
 * empty placeholder follows, chosen from the shared state.
 */
package com.zaldevex.forum

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class AlbumsItemContent(
    private val totalState: MutableState<Int>,
    private val loadingState: MutableState<Boolean>,
    private val listState: MutableState<List<AlbumItem>>,
) {
    @Composable
    fun LazyItemScope.Content() {
        V6Block {
            // The count comes from totalState, not the list size, so it can differ from
            // listState's length.
            V6SecTitle("上传过的图片与视频", "MEDIA", "${totalState.value} 个")
            Spacer(Modifier.height(9.dp))
            // Loading wins over empty: an empty list shows no message while loading. When items
            // exist and loading is off, nothing follows the spacer.
            when {
                loadingState.value -> LoadingBox()
                listState.value.isEmpty() -> EmptyBox("还没有上传过图片或视频")
            }
        }
    }
}
