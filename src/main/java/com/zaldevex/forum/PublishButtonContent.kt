/*
 * Fills a RowScope slot with action content laid out left to right: a small send icon, a gap, then
 * the bold 发布 label.
 */
package com.zaldevex.forum

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

internal object PublishButtonContent {
    @Composable
    operator fun RowScope.invoke() {
        // The null content description marks the icon as decorative, so the adjacent text names
        // the action, and the 6dp spacer keeps the two apart.
        Icon(Icons.Filled.Send, null, Modifier.size(16.dp)); Spacer(Modifier.width(6.dp))
    // ExtraBold weight makes the label the visual focus next to the icon.
    Text("发布", fontWeight = FontWeight.ExtraBold)
    }
}
