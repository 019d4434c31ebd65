/*
 * Supplies lazy-list content for the smiley picker. The view model's smilies are split into rows
 * of up to seven, spread across the full width. Tapping an icon appends that smiley's code to the
 * end of the shared body text.
 */
package com.zaldevex.forum

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

// 表情网格
private class EditorScreenSmileyGrid(
    private val vm: AppViewModel,
    private val body: MutableState<String>,
) : LazyListScope.() -> Unit {

    override fun invoke(lazyColumn: LazyListScope) {
        // chunked(7) leaves a shorter last row: 16 smilies give rows of 7, 7 and 2, and
        // SpaceBetween pushes those 2 to the edges.
        val chunks = vm.smilies.chunked(7)
        // A null key falls back to position-based keys, and every row gets a null content type.
        lazyColumn.items(chunks.size, null, { null }) { index ->
            val row = chunks[index]
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                for (smiley in row) {
                    val url = Api.absolute(smiley.url)
                    val click = remember(smiley) {
                        {
                            body.value = body.value + smiley.code
                            Unit
                        }
                    }
                    AsyncImage(
                        model = url,
                        contentDescription = null,
                        modifier = Modifier.size(30.dp).padding(3.dp).clickable(onClick = click),
                    )
                }
            }
        }
    }
}
