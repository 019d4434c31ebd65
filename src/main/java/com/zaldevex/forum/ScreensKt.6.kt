/*
 * Renders a compact ranked list of forum threads in Compose, where each row reports its thread id
 * through the supplied callback when tapped.
 */
package com.zaldevex.forum

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Draws the first four threads as clickable rows, each with a rank badge, subject and view count.
@Composable
internal fun V6RankLines(threads: List<ThreadItem>, onThread: (Int) -> Unit) {
    val palette = MaterialTheme.colorScheme
    // At most four rows are drawn, so fewer threads give fewer rows and an empty list draws
    // nothing.
    threads.take(4).forEachIndexed { index, thread ->
        Row(modifier = Modifier.fillMaxWidth().clickable { onThread(thread.tid) }.padding(vertical = 6.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            // The zero-based index becomes ranks one to four.
            RankBadge(index + 1)
            Spacer(Modifier.width(8.dp))
            // Weight 1f gives the subject the width left after the fixed items, so long subjects
            // are truncated and the count stays visible.
            Text(text = thread.subject, color = palette.onSurface, fontWeight = FontWeight.Bold, fontSize = 10.sp, maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f))
            Spacer(Modifier.width(6.dp))
            // This color is fixed, not taken from the theme palette.
            Text(formatCount(thread.views), color = Color(0xFFE0701C), fontWeight = FontWeight.ExtraBold, fontSize = 9.sp)
        }
    }
}
