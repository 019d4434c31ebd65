/*
 * Renders up to two site announcements as one block in a lazy list, and each row opens its
 * announcement's url when tapped. A null site emits nothing.
 */
package com.zaldevex.forum

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun HomeNotice(
    site: SiteInfo?,
    cs: ColorScheme,
    context: Context
) {
        // A null site and an empty announcement list are handled the same way, so in both cases no
        // block is drawn.
        val announces = site?.announces ?: emptyList()
        if (announces.isNotEmpty()) {
            V6Block {
                // Only the first two announcements are shown, so with five in the list only
                // indices 0 and 1 render.
                announces.take(2).forEachIndexed { index, announce ->
                    if (index > 0) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(1.dp)
                                .background(cs.outlineVariant)
                        )
                    }
                    // The whole row is the tap target, and OpenAnnounceUrlAction builds its handler from
                    // the announcement, the current receiver and the context.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(onClick = OpenAnnounceUrlAction(announce, this, context))
                            .padding(
                                horizontal = 0.dp,
                                vertical = 5.dp
                            ),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Tone "err" switches the tint to a fixed color, and every other tone,
                        // including an unknown one, uses the theme's primary color.
                        Icon(
                            imageVector = Icons.Filled.Notifications,
                            contentDescription = null,
                            modifier = Modifier.size(15.dp),
                            tint = if (announce.tone == "err") {
                                Color(0xFFC0392B)
                            } else {
                                cs.primary
                            }
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        // Weight 1 gives the text whatever width is left after the icon and
                        // spacer, so long text is cut by maxLines instead of widening the row.
                        Column(modifier = Modifier.weight(1f)) {
                            Text(
                                text = announce.title,
                                color = cs.onSurface,
                                fontSize = 10.5.sp,
                                fontWeight = FontWeight.Bold,
                                maxLines = 1
                            )
                            Text(
                                text = announce.content,
                                color = cs.onSurfaceVariant,
                                fontSize = 9.sp,
                                maxLines = 2
                            )
                        }
                    }
                }
            }
        }
}
