/*
 * Draws the all-forums block: every forum after the first three as editorial cards with dividers
 * between them.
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
internal fun ForumsAllContent(list: List<Forum>, onForum: (Forum) -> Unit) = V6Block {
        // The title with the hot-sort toggle stands above, in ForumsListHeader. Three or fewer forums all fit in the featured block, so this case shows the empty
        // message, and so does an empty list.
        if (list.size <= 3) {
            EmptyBox("暂无更多版块")
        } else {
            // The first three forums are already listed in the featured block
            list.drop(3).forEachIndexed { i, f ->
                if (i > 0) {
                    Box(Modifier.fillMaxWidth().height(1.dp).background(MaterialTheme.colorScheme.outlineVariant))
                }
                // Adding 3 gives the position in the full list. For example, the fifth forum has i
                // = 1 and is passed 4.
                ForumEditorialCardV6(f, i + 3, true, { onForum(f) })
            }
        }
}
