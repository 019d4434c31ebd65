/*
 * Renders one forum thread as a Compose list entry. It shows a header with the author's avatar,
 * level and time, then tag pills, a bold title, a summary and a cover thumbnail, then a divider
 * and a row of counts. Everything comes from the passed ThreadItem plus the row's list index,
 * which also decides the pinned pill, the avatar's online flag and the cover seed. The embedded
 * flag switches between a bare clickable block and a bordered, rounded standalone card.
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
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChatBubbleOutline
import androidx.compose.material.icons.filled.ThumbUp
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Draws one thread entry with its avatar, tags, title, summary and meta line.
@Composable
fun ThreadRow(t: ThreadItem, index: Int = 0, embedded: Boolean = false, onClick: () -> Unit) {
    val colors = MaterialTheme.colorScheme
    // With a non-blank forum, the label is its first four characters, toned by
    // categoryTone(forum); otherwise threadCategory derives both label and tone from the subject.
    val (category, tone) =
        if (t.forum.isNotBlank()) t.forum.take(4) to categoryTone(t.forum) else threadCategory(t.subject)
    // A blank summary is replaced by a generated sentence naming the author, the forum (or a fixed
    // name when the forum is blank) and the reply count.
    val summary = t.summary.ifBlank {
        "${t.author} 在「${t.forum.ifBlank { "暗夜奇迹" }}」发起了讨论 · 已有 ${t.replies} 条回复，点击查看详情与全部楼层"
    }
    Column(
        modifier = if (embedded) {
            // Embedded rows get no surface, border or horizontal inset, only vertical padding.
            Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 9.dp)
        } else {
            // clip comes before background and border so the fill is rounded; clickable comes
            // before the inner 12.dp padding so that padding is tappable too.
            Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp).clip(RoundedCornerShape(13.dp)).background(colors.surface).border(1.dp, colors.outline, RoundedCornerShape(13.dp)).clickable(onClick = onClick).padding(12.dp)
        }
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Every third index shows offline: indices 2, 5 and 8 give false, while index 4 gives
            // 4 % 3 = 1, so online.
            Avatar(t.avatar, t.author, 26.dp, online = index % 3 != 2)
            Spacer(Modifier.width(7.dp))
            // Weight with fill = false lets a long name shrink and ellipsize rather than push the
            // badge and time out, while a short name takes only its own width.
            Text(t.author, color = colors.onSurfaceVariant, fontSize = 10.5.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f, fill = false))
            Spacer(Modifier.width(5.dp))
            // For non-negative ids the level runs from 3 to 14; authorId 25 gives 3 + 25 % 12 = 4.
            LevelBadge(3 + t.authorId % 12)
            // Only the row at index 0 gets this pill, whatever the thread data says.
            if (index == 0) { Spacer(Modifier.width(5.dp)); TagPill("置顶", TagTone.Orange) }
            Spacer(Modifier.width(7.dp))
            Text(t.time, color = colors.onSurfaceVariant, fontSize = 10.sp)
        }
        Spacer(Modifier.height(9.dp))
        Row {
            Column(Modifier.weight(1f)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    TagPill(category, tone)
                    if (t.digest) { Spacer(Modifier.width(5.dp)); TagPill("精华", TagTone.Purple) }
                    // Shown only when views exceed 300, so exactly 300 gets no pill.
                    if (t.views > 300) { Spacer(Modifier.width(5.dp)); TagPill("热", TagTone.Red) }
                }
                Spacer(Modifier.height(6.dp))
                Text(t.subject, color = colors.onSurface, fontSize = 14.sp, lineHeight = 20.sp, fontWeight = FontWeight.ExtraBold, maxLines = 2, overflow = TextOverflow.Ellipsis)
                Spacer(Modifier.height(5.dp))
                Text(summary, color = colors.onSurfaceVariant, fontSize = 10.sp, lineHeight = 15.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
            }
            Spacer(Modifier.width(9.dp))
            // The seed adds the index to fid, so with fid 7 the rows at index 0 and 1 pass 7 and
            // 8.
            CoverThumb(category, t.fid + index)
        }
        Spacer(Modifier.height(10.dp))
        Box(Modifier.fillMaxWidth().height(1.dp).background(colors.outlineVariant))
        Spacer(Modifier.height(8.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Only views goes through formatCount; replies and likes show as plain integers.
            MetaIcon(Icons.Filled.Visibility, formatCount(t.views)); Spacer(Modifier.width(11.dp))
            MetaIcon(Icons.Filled.ChatBubbleOutline, t.replies.toString()); Spacer(Modifier.width(11.dp))
            MetaIcon(Icons.Filled.ThumbUp, t.likes.toString())
            Spacer(Modifier.weight(1f))
            // When lasttime is blank, the thread's own time is shown instead.
            Text("最后回复 ${t.lasttime.ifBlank { t.time }}", color = colors.onSurfaceVariant, fontSize = 9.5.sp, maxLines = 1)
        }
    }
}

/**
 * Branches are checked in order and the first match wins, so a subject containing both 公告 and 攻略
 * is tagged 公告.
 */
private fun threadCategory(subject: String): Pair<String, TagTone> = when {
    subject.contains("公告") || subject.contains("版规") || subject.contains("通知") -> "公告" to TagTone.Red
    subject.contains("攻略") || subject.contains("教程") || subject.contains("心得") -> "攻略" to TagTone.Brand
    subject.contains("交易") || subject.contains("出售") || subject.contains("收购") -> "交易" to TagTone.Orange
    subject.contains("组队") || subject.contains("招募") || subject.contains("开荒") -> "组队" to TagTone.Teal
    subject.contains("求助") || subject.contains("请问") || subject.contains("怎么") -> "求助" to TagTone.Purple
    subject.contains("活动") || subject.contains("福利") -> "活动" to TagTone.Green
    else -> "讨论" to TagTone.Neutral
}
