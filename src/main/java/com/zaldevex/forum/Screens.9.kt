/*
 * Shows uploaded media as a grid of square tiles, four per row, with an add tile always last. The
 * item list gets one null placeholder appended, is split into rows, and each cell becomes an image
 * thumbnail loaded from its absolute URL, a video-style tile, or the add tile. The grid keeps no
 * state of its own: the remove badge and the add tile only report through onRemove and onAdd, so a
 * change shows only when the caller passes a new list.
 */
package com.zaldevex.forum

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

@Composable
internal fun MediaGrid(items: List<UploadResult>, onRemove: (UploadResult) -> Unit, onAdd: () -> Unit) {
    val colors = MaterialTheme.colorScheme
    // A trailing null cell acts as the "add" button.
    val cells = items + listOf<UploadResult?>(null)
    // With five uploads there are six cells, giving rows of four and two; an empty list gives a
    // single row holding only the add tile.
    val rows = cells.chunked(4)
    Column(Modifier.fillMaxWidth().padding(horizontal = 0.dp, vertical = 11.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        rows.forEach { row ->
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Top) {
                // The item is null only for the appended add cell, so the null checks below tell
                // the add tile apart from uploads.
                row.forEach { item ->
                    Box(
                        Modifier.weight(1f).aspectRatio(1f)
                            .clip(RoundedCornerShape(9.dp))
                            .background(if (item == null) Color.Transparent else colors.surfaceVariant)
                            .then(if (item == null) Modifier.border(1.5.dp, colors.outline, RoundedCornerShape(9.dp)) else Modifier)
                            .clickable { if (item == null) onAdd() },
                        contentAlignment = Alignment.Center,
                    ) {
                        if (item == null) {
                            Text("+", color = colors.onSurfaceVariant, fontSize = 19.sp)
                        } else {
                            // Any type other than "image" gets the gradient and play icon tile
                            // instead of a loaded thumbnail.
                            if (item.type == "image") {
                                AsyncImage(model = Api.absolute(item.url), contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
                            } else {
                                Box(Modifier.fillMaxSize().background(Brush.linearGradient(listOf(Color(0xFF0A3FD0), Color(0xFF12A9B8)))))
                                Icon(Icons.Filled.PlayArrow, null, Modifier.size(22.dp), Color.White)
                                Box(Modifier.align(Alignment.BottomEnd).padding(3.dp).clip(RoundedCornerShape(3.dp)).background(Color.Black.copy(alpha = .6f)).padding(horizontal = 3.dp, vertical = 1.dp)) {
                                    Text("00:18", color = Color.White, fontSize = 7.sp)
                                }
                            }
                            // The badge comes last in the Box, so it draws above the thumbnail and
                            // takes taps on its own.
                            Box(Modifier.align(Alignment.TopEnd).size(16.dp).clip(CircleShape).background(Color.Black.copy(alpha = .55f)).clickable { onRemove(item) }, contentAlignment = Alignment.Center) {
                                Icon(Icons.Filled.Close, null, Modifier.size(10.dp), Color.White)
                            }
                        }
                    }
                }
                // Weighted spacers fill a short last row so its tiles keep the same width as tiles
                // in full rows; a row of two gets two spacers.
                repeat(4 - row.size) { Spacer(Modifier.weight(1f)) }
            }
        }
    }
}
