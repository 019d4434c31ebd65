/*
 * Shows the all-forums title with today's post total, whose action flips the hot-sort order, and a
 * link to manage forums.
 */
package com.zaldevex.forum

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun ForumsListHeader(
    hotSort: Boolean,
    onHotSortToggle: () -> Unit,
    todayTotal: Int,
    colorScheme: ColorScheme,
    onManageForums: () -> Unit,
) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
            // The label always names the other ordering.
            val s = if (hotSort) "恢复默认 ›" else "按热度排序 ›"
            Box(Modifier.weight(1f)) { V6SecTitle("全部版块", "今日 $todayTotal", s, onHotSortToggle) }
            Spacer(Modifier.width(10.dp))
            Text("管理 ›", color = colorScheme.primary, fontSize = 9.sp, fontWeight = FontWeight.Bold, modifier = Modifier.clickable(onClick = onManageForums))
    }
}
