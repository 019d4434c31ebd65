/*
 * Renders a stateless emoji picker. The caller owns the selected group and receives every tap
 * through the two callbacks, while the panel only reads the view model's smiley list. The selected
 * group decides which tab is highlighted, and the codes are laid out in rows of eight equal-width
 * cells.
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Emoji picker: group tabs on top, a grid of up to 16 codes below; taps are reported through the two callbacks.
@Composable internal fun EmojiPanel(model: AppViewModel, group: String, onGroup: (String) -> Unit, onPick: (String) -> Unit) {
    val C = MaterialTheme.colorScheme
    val groups = listOf("常用", "表情", "手势", "道具")
    // The list is rebuilt only when model.smilies changes. A non-empty list contributes at most
    // its first 16 codes, so 20 smilies yield 16 cells and 3 yield 3. An empty list falls back to
    // the fixed 16 codes.
    val codes = remember(model.smilies) {
        if (model.smilies.isNotEmpty()) model.smilies.map { it.code }.take(16)
        else listOf("^_^", "T_T", "*_*", "-_-", "~o~", ">o<", "= =", "@_@", "o_O", "?:", "!_!", "+_+", "^o^", "=。=", "T^T", "0_0")
    }
    Column(Modifier.fillMaxWidth().padding(vertical = 9.dp)) {
        // 分组标签：所有分组都展示同一组表情。
        Row(horizontalArrangement = Arrangement.spacedBy(5.dp)) {
            groups.forEach { g ->
                Box(Modifier.clip(RoundedCornerShape(7.dp)).background(if (g == group) C.primaryContainer else C.surfaceVariant).clickable { onGroup(g) }.padding(horizontal = 9.dp, vertical = 4.dp)) {
                    // Tabs are matched to the selection by string equality, so a group value
                    // outside these four labels leaves every tab unhighlighted.
                    Text(g, color = if (g == group) C.primary else C.onSurfaceVariant, fontSize = 9.sp, fontWeight = if (g == group) FontWeight.ExtraBold else FontWeight.Medium)
                }
            }
        }
        Spacer(Modifier.height(8.dp))
        Column(verticalArrangement = Arrangement.spacedBy(3.dp)) {
            // Each chunk has at most 8 codes. For example, 16 codes give two full rows, and 11
            // codes give a row of 8 and a row of 3.
            codes.chunked(8).forEach { rowEmoji ->
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(3.dp)) {
                    // The weight gives each cell an equal share of the row width, and maxLines = 1
                    // keeps a long code from wrapping inside the 26 dp cell.
                    rowEmoji.forEach { code -> Box(Modifier.weight(1f).height(26.dp).clip(RoundedCornerShape(6.dp)).background(C.surfaceVariant).clickable { onPick(code) }, contentAlignment = Alignment.Center) { Text(code, color = C.onSurface, fontSize = 9.sp, fontWeight = FontWeight.Bold, maxLines = 1) } }
                    // 不足 8 个的行用空白补齐，保持格子宽度一致
                    repeat(8 - rowEmoji.size) { Spacer(Modifier.weight(1f)) }
                }
            }
        }
    }
}
