/*
 * Shows a word list as a tappable chip grid built with Jetpack Compose. Each chip passes its own
 * word to onWord when tapped. Highlighting depends on a chip's position within its row, not in the
 * whole list.
 */
package com.zaldevex.forum

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Lays out the words as rows of up to four clickable chips; in each row the first
// hotCount chips are highlighted, and short rows are padded with empty weighted space.
@Composable
internal fun V6Chips(
    words: List<String>,
    hotCount: Int = 0, // 每行前 N 个词高亮
    onWord: (String) -> Unit
) {
    // Full width lets the weighted chips in each row share the available width. Rows are spaced
    // 5dp apart.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(5.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // For example, ten words become rows of 4, 4 and 2. An empty list yields no rows, so
        // nothing is drawn.
        words.chunked(4).forEach { rowWords ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(5.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Because index restarts at zero in each row, hotCount 2 with ten words highlights
                // words 0, 1, 4, 5, 8 and 9. A hotCount of zero or less highlights none.
                rowWords.forEachIndexed { index, w ->
                    val hot = index < hotCount
                    // Weight 1f gives every chip in a row equal width. Clip comes before
                    // background and clickable, so the fill and the press feedback follow the
                    // rounded corners.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(27.dp)
                            .clip(RoundedCornerShape(7.dp))
                            .background(if (hot) Color(0xFFFFEDE3) else MaterialTheme.colorScheme.surfaceVariant)
                            .clickable { onWord(w) },
                        contentAlignment = Alignment.Center
                    ) {
                        // Labels stay on one line, and long words are cut with an ellipsis at the
                        // chip's width instead of growing its height.
                        Text(
                            text = w,
                            color = if (hot) Color(0xFFC4530C) else MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = 8.8.sp,
                            fontWeight = if (hot) FontWeight.ExtraBold else FontWeight.Medium,
                            softWrap = false,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
                // A two-word row gets two weighted spacers, so its chips keep quarter width rather
                // than splitting the row in half. Full rows add none.
                repeat(4 - rowWords.size) { Spacer(Modifier.weight(1f)) }
            }
        }
    }
}
