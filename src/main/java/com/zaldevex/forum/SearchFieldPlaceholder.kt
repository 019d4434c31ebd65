/*
 * Draws fixed 12sp text naming what can be searched: a post title or a keyword.
 */
package com.zaldevex.forum

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

internal object SearchFieldPlaceholder {
    @Composable
    operator fun invoke() {
        Text("帖子标题 / 关键词", fontSize = 12.sp)
    }
}
