/*
 * Shared Boolean flags are read and written here, today's check-in is recorded, and each notice is
 * drawn as one row of a message list. checkIn gets the streak length from CheckInState.check, sets
 * the caller's done flag through writeFlag, then shows a toast. V6MsgRow draws an avatar, the
 * author, a kind pill, the time, a two-line body and an optional unread dot, then a 1dp divider.
 */
package com.zaldevex.forum

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

private fun readFlag(state: MutableState<Boolean>): Boolean = state.value

/**
 * Assigning value on a Compose MutableState makes composables that read it recompose.
 */
private fun writeFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun readThreads(state: MutableState<List<ThreadItem>>): List<ThreadItem> = state.value

// Records today's check-in, marks it done and reports the current streak
private fun checkIn(viewModel: AppViewModel, checkInDone: MutableState<Boolean>) {
    val days = CheckInState.check()
    writeFlag(checkInDone, true)
    // Only a streak above one gets the day-count message, so days = 3 shows the count while 0 or 1
    // both show the first-day text.
    val msg = if (days > 1) "签到成功 · 已连续签到 $days 天" else "签到成功 · 连续签到第 1 天"
    viewModel.toast(msg, true)
}

@Composable
fun V6MsgRow(notice: Notice, index: Int, unread: Boolean = false) {
    val P = MaterialTheme.colorScheme
    Row(Modifier.fillMaxWidth().padding(horizontal = 0.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        // Every third row shows offline: indices 2, 5, 8 get online = false.
        Avatar(notice.avatar, notice.author, 32.dp, online = index % 3 != 2)
        Spacer(Modifier.width(9.dp))
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                Text(notice.author, color = P.onSurface, fontSize = 10.5.sp, fontWeight = FontWeight.ExtraBold)
                Spacer(Modifier.width(6.dp))
                // Keywords are tested in a fixed order and the first match wins, so a note holding
                // both the reply and like keywords is labelled as a reply. Only reply uses the
                // Brand tone; every other label is Orange.
                TagPill(
                    if (notice.note.contains("回复")) "回复"
                    else if (notice.note.contains("赞")) "点赞"
                    else if (notice.note.contains("关注")) "关注"
                    else "系统",
                    if (notice.note.contains("回复")) TagTone.Brand else TagTone.Orange
                )
                Spacer(Modifier.weight(1f))
                Text(notice.time, color = P.onSurfaceVariant, fontSize = 8.5.sp)
            }
            Spacer(Modifier.height(4.dp))
            Text(notice.note, color = P.onSurfaceVariant, fontSize = 10.sp, lineHeight = 15.sp, maxLines = 2)
        }
        // The dot shows if the caller passes unread or the notice is flagged isNew.
        if (unread || notice.isNew) {
            Spacer(Modifier.width(6.dp))
            Box(Modifier.size(7.dp).clip(CircleShape).background(P.primary))
        }
    }
    // The divider is emitted beside the Row in the caller's layout, not inside it.
    Box(Modifier.fillMaxWidth().height(1.dp).background(P.outlineVariant))
}
