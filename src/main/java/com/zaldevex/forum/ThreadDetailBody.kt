/*
 * Renders the top of a thread page inside a column: the subject, a one-line metadata row, and an
 * author card. The card's follow toggle calls the server and then updates the shared detail state.
 */
package com.zaldevex.forum

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun ThreadDetailBody(d: ThreadDetail, vm: AppViewModel, detail: MutableState<ThreadDetail?>) {
        Text(d.thread.subject, color = MaterialTheme.colorScheme.onSurface, fontSize = 14.5.sp, fontWeight = FontWeight.ExtraBold, lineHeight = 21.sp)
        Spacer(Modifier.height(7.dp))
        // Falls back to 暗夜奇迹 when forumName is blank. Views go through formatCount while replies
        // print as is, and maxLines 1 with an ellipsis cuts long rows.
        Text("${if (d.forumName.isBlank()) "暗夜奇迹" else d.forumName} · 浏览 ${formatCount(d.thread.views)} · 回复 ${d.thread.replies} · ${d.thread.time}", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 9.sp, overflow = TextOverflow.Ellipsis, maxLines = 1)
        Spacer(Modifier.height(12.dp))
        // Toggle following the author; the label takes the server's answer
        AuthorCard(d) { vm.launch({ f -> detail.value = d.copy(authorFollowed = f) }) { Api.follow("user", d.thread.authorId, !d.authorFollowed) } }
}
