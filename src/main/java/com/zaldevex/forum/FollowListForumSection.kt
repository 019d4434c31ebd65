/*
 * Renders the followed-forums block: a section title, then either a loading placeholder when the
 * list is empty or one tappable row per forum. Each row shows a glyph, the name, a one-line
 * description and the formatted thread count. Tapping a row hands nav a Forum route built from
 * that forum's fid and name, so the caller decides how navigation happens. Thin 1dp dividers sit
 * only between rows, never above the first or below the last.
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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Forum
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Followed forums block: one clickable row per forum, separated by thin dividers.
@Composable
internal fun FollowListForumSection(
    forums: List<Forum>,
    nav: (Route) -> Unit,
    colorScheme: ColorScheme
) {
    V6Block {
        V6SecTitle("\u5173\u6ce8\u7684\u7248\u5757", "FORUMS")
        // An empty list always shows LoadingBox, so a user with no followed forums sees the same
        // placeholder as one whose data has not arrived yet.
        if (forums.isEmpty()) {
            LoadingBox()
        } else {
            // The index is used twice: ForumGlyph receives it along with the name, and the divider
            // check below uses it to find the last row.
            for ((index, f) in forums.withIndex()) {
                Row(
                    Modifier.fillMaxWidth()
                        .clickable { nav(Route.Forum(f.fid, f.name)) }
                        .padding(vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    ForumGlyph(f.name, index, 30.dp, Icons.Filled.Forum)
                    Spacer(Modifier.width(9.dp))
                    // Giving this column weight(1f) lets it take all leftover width, which keeps
                    // the thread count pinned to the row's right edge.
                    Column(Modifier.weight(1.0f)) {
                        Text(
                            f.name,
                            color = colorScheme.onSurface,
                            fontSize = 10.5.sp,
                            fontWeight = FontWeight.ExtraBold
                        )
                        // Clipping the description to one ellipsized line keeps every row the same
                        // height.
                        Text(
                            f.description,
                            color = colorScheme.onSurfaceVariant,
                            fontSize = 8.8.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                    Text(
                        formatCount(f.threads),
                        color = colorScheme.primary,
                        fontSize = 9.5.sp,
                        fontWeight = FontWeight.ExtraBold
                    )
                }
                // This check skips the divider after the last row. With three forums, rows 0 and 1
                // get a divider and row 2 (size - 1) does not.
                if (index < forums.size - 1) {
                    Box(
                        Modifier.fillMaxWidth()
                            .height(1.dp)
                            .background(colorScheme.outlineVariant)
                    )
                }
            }
        }
    }
}
