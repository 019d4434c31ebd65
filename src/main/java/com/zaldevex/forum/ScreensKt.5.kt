/*
 * Draws two small Compose building blocks for settings-style screens: a toggle row with a divider
 * underneath, and a section header with an accent bar. Both take their colours from the current
 * MaterialTheme color scheme, and neither keeps any state of its own.
 */
package com.zaldevex.forum

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Option row: icon, label and a switch, followed by a divider line.
@Composable internal fun OptRow(icon: ImageVector, label: String, checked: Boolean, onChange: (Boolean)->Unit) {
    // The divider is a sibling drawn after this Row, so stacked rows get a line under each one,
    // including the last.
    Row(Modifier.fillMaxWidth().padding(vertical = 11.dp), verticalAlignment = Alignment.CenterVertically) {
        // A null content description marks the icon as decorative, leaving the label as the
        // accessible text.
        Icon(icon, null, Modifier.size(15.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
        // The label's weight takes all leftover width, which pushes the switch to the right edge.
        // The caller owns checked and must apply onChange's value.
        Spacer(Modifier.width(9.dp)); Text(label, fontSize = 10.sp, modifier = Modifier.weight(1f), color = MaterialTheme.colorScheme.onSurface); V6MiniSwitch(checked, onChange)
    }; Box(Modifier.fillMaxWidth().height(1.dp).background(MaterialTheme.colorScheme.outlineVariant))
}
// Section title with an optional secondary caption and an optional clickable link.
@Composable internal fun V6SecTitle(title: String, en: String = "", more: String = "", onMore: () -> Unit = {}) {
    val c = MaterialTheme.colorScheme
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
        // The 3 by 13 dp rounded accent bar, then a 7 dp gap.
        Box(Modifier.width(3.dp).height(13.dp).clip(RoundedCornerShape(2.dp)).background(brandBrush())); Spacer(Modifier.width(7.dp))
        Text(title, color = c.onSurface, fontSize = 11.5.sp, fontWeight = FontWeight.ExtraBold)
        // An empty caption skips the spacer too, so no stray 5 dp gap appears.
        if (en.isNotEmpty()) { Spacer(Modifier.width(5.dp)); Text(en, color = c.onSurfaceVariant, fontSize = 8.sp, fontWeight = FontWeight.ExtraBold, letterSpacing = 0.6.sp) }
        // This spacer absorbs the free width, so the link sits at the far right.
        Spacer(Modifier.weight(1f))
        // Because more defaults to empty, onMore can only fire when a link label is given.
        if (more.isNotEmpty()) Text(more, color = c.primary, fontSize = 9.sp, fontWeight = FontWeight.Bold, modifier = Modifier.clickable(onClick = onMore))
    }
}
