/*
 * Renders one clickable list row in Compose and draws a 1dp divider after it, with colors taken
 * from the current MaterialTheme scheme except for one fixed badge green.
 */
package com.zaldevex.forum

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// One tool row: glyph, label, optional badge and chevron, followed by a divider.

@Composable internal fun V6ToolRow(label: String, icon: ImageVector, key: Int, badge: String = "", onClick: () -> Unit) {
    val cs = MaterialTheme.colorScheme
    // Because clickable comes before padding, the 10dp vertical padding is inside the touch area,
    // and the whole row width responds to taps.
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
        ForumGlyph(label, key, 28.dp, icon)
        Spacer(Modifier.width(9.dp))
        // weight(1f) gives the label all the width left over, which pushes the badge and chevron
        // to the right edge.
        Text(label, Modifier.weight(1f), color = cs.onSurface, fontSize = 10.5.sp, fontWeight = FontWeight.Bold)
        // With the default empty badge, both the badge text and its 6dp spacer are left out.
        if (badge.isNotEmpty()) {
            // Only badge text exactly equal to 已验证 gets green 0xFF0B7749, and any other text uses
            // onSurfaceVariant.
            Text(
                badge,
                color = if (badge == "已验证") Color(0xFF0B7749) else cs.onSurfaceVariant,
                fontSize = 9.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(Modifier.width(6.dp))
        }
        Icon(Icons.Filled.ChevronRight, null, Modifier.size(14.dp), tint = cs.outline)
    }
    // The divider is a sibling of the Row, so whether it sits below the row depends on the
    // caller's layout, for example a Column.
    Box(Modifier.fillMaxWidth().height(1.dp).background(cs.outlineVariant))
}
