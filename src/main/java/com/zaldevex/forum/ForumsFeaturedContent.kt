/*
 * Draws the forum list: a featured block with the leading forums as editorial cards (or a loader
 * while the list is empty), then the all-forums block with the rest. A tapped card goes to onForum.
 */
package com.zaldevex.forum

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height

@Composable
internal fun ForumsItems(list: List<Forum>, onForum: (Forum) -> Unit) {
    V6Block {
        V6SecTitle("精华分区", "FEATURED")
        // An empty list shows a loader rather than an empty message.
        if (list.isEmpty()) {
            LoadingBox()
        } else {
            // First three forums are shown as featured, separated by thin dividers
            list.take(3).forEachIndexed { i, f ->
                if (i > 0) {
                    Box(Modifier.fillMaxWidth().height(1.dp).background(MaterialTheme.colorScheme.outlineVariant))
                }
                // The index passed here runs from 0 to 2. The all-forums block continues from 3,
                // so each forum keeps its position in the full list.
                ForumEditorialCardV6(f, i, true, { onForum(f) })
            }
        }
    }
    ForumsAllContent(list, onForum)
}
