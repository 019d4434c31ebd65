/*
 * Loads a thread's detail into caller-owned Compose state and draws the author summary card for
 * it. loadThreadDetail raises the loading flag and passes an Api.threadDetail request to
 * AppViewModel.launch, whose result callback stores the detail and lowers the flag. AuthorCard
 * only reads a ThreadDetail and reports follow taps through onFollow.
 */
package com.zaldevex.forum

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

fun loadThreadDetail(
    ctx: AppViewModel, loading: MutableState<Boolean>, detail: MutableState<ThreadDetail?>,
    tid: Int, page: MutableState<Int>, sort: MutableState<String>
) {
    loading.value = true
    // The request block reads page and sort when it runs, so it uses their values at that moment
    // rather than at call time. Loading ends on failure too, so a missing thread shows its message.
    ctx.launch({
        detail.value = it; loading.value = false
    }) { Api.threadDetail(tid, page.value, sort.value) }.invokeOnCompletion { loading.value = false }
}

@Composable
fun AuthorCard(detail: ThreadDetail, onFollow: () -> Unit) {
    val s = MaterialTheme.colorScheme
    // Left to right the row holds the avatar, the name column (weight takes the leftover width),
    // the level badge and the follow button. The level is authorId % 12 + 3, so id 25 shows 4, and
    // non-negative ids give 3 to 14.
    Row(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(11.dp)).background(s.surfaceVariant).padding(9.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Avatar(detail.thread.avatar, detail.thread.author, 34.dp, Modifier, true)
        Spacer(Modifier.width(9.dp))
        Column(Modifier.weight(1f)) {
            Text(
                detail.thread.author, fontSize = 11.sp, fontWeight = FontWeight.ExtraBold, color = s.onSurface,
                maxLines = 1
            )
            Text(
                "楼主 · ${vmGroup(detail)} · ${detail.thread.time}",
                fontSize = 9.sp, color = s.onSurfaceVariant, maxLines = 1, overflow = TextOverflow.Ellipsis
            )
        }
        // Displayed level is derived from the author id
        LevelBadge(detail.thread.authorId % 12 + 3)
        Spacer(Modifier.width(6.dp))
        // A tap always calls onFollow. authorFollowed only picks the colour and label, so the
        // caller must update detail for the button to change.
        Box(
            Modifier.height(25.dp).clip(RoundedCornerShape(8.dp))
                .background(if (detail.authorFollowed) s.outline else s.primary)
                .clickable(onClick = onFollow).padding(horizontal = 10.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                if (detail.authorFollowed) "已关注" else "+ 关注", fontSize = 9.sp,
                color = if (detail.authorFollowed) s.onSurfaceVariant else Color.White,
                fontWeight = FontWeight.ExtraBold
            )
        }
    }
}

/**
 * ifBlank treats an empty or whitespace-only forum name as missing and uses the fixed member label
 * instead.
 */
private fun vmGroup(d: ThreadDetail) = d.forumName.ifBlank { "暗夜奇迹会员" }
