/*
 * Draws the media section of a lazy list item. A header shows the total count, and a loading or
 * empty placeholder follows, chosen from the shared state.
 * AlbumTileRow lays out the tiles; AlbumsScreen keeps the state and shows the section under the
 * 我的相册 bar.
 */
package com.zaldevex.forum

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun AlbumsSection(
    totalState: MutableState<Int>,
    loadingState: MutableState<Boolean>,
    listState: MutableState<List<AlbumItem>>,
    nav: (Route) -> Unit,
) {
        V6Block {
            // The count comes from totalState, not the list size, so it can differ from
            // listState's length.
            V6SecTitle("上传过的图片与视频", "MEDIA", "${totalState.value} 个")
            Spacer(Modifier.height(9.dp))
            // Loading wins over empty: an empty list shows no message while loading. When items
            // exist and loading is off, the grid of tiles follows the spacer.
            when {
                loadingState.value -> LoadingBox()
                listState.value.isEmpty() -> EmptyBox("还没有上传过图片或视频")
                else -> listState.value.chunked(4).forEach { row -> AlbumTileRow(row, nav) }
            }
        }
}

/** Four square tiles a row (as MediaGrid); a video gets the play glyph; a tap opens the tile's thread. */
@Composable
private fun AlbumTileRow(row: List<AlbumItem>, nav: (Route) -> Unit) {
    Row(Modifier.fillMaxWidth().padding(bottom = 6.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        row.forEach { album ->
            Box(Modifier.weight(1f).aspectRatio(1f).clip(RoundedCornerShape(9.dp)).background(MaterialTheme.colorScheme.surfaceVariant)
                .clickable(onClick = AlbumThreadClick(album, nav)), contentAlignment = Alignment.Center) {
                AsyncImage(Api.absolute(album.thumb.ifBlank { album.url }), album.type, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
                if (album.type == "video") Icon(Icons.Filled.PlayArrow, null, Modifier.size(22.dp), Color.White)
            }
        }
        repeat(4 - row.size) { Spacer(Modifier.weight(1f)) }
    }
}

/** 我的相册: page 1 of the user's uploads; the bar's 刷新 fetches it again. */
@Composable
fun AlbumsScreen(vm: AppViewModel, nav: (Route) -> Unit, back: () -> Unit) {
    val list = remember { mutableStateOf(emptyList<AlbumItem>()) }
    val total = remember { mutableStateOf(0) }
    val loading = remember { mutableStateOf(true) }
    // Loading ends on failure too, so a failed first load shows the empty notice, not a spinner.
    LaunchedEffect(Unit) { vm.launch(AlbumsInitialLoadHandler(list, total, loading), AlbumsFirstPageLoader()).invokeOnCompletion { loading.value = false } }
    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        V6DetailBar("我的相册", back, "刷新", { vm.launch(AlbumsRefreshHandler(list, total), AlbumsRefreshLoader()) })
        LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(top = 10.dp, bottom = 30.dp)) {
            item { AlbumsSection(total, loading, list, nav) }
        }
    }
}
