/*
 * Draws a fixed 13sp prompt inviting guides, experiences or team-up posts, callable from any
 * composable slot.
 */
package com.zaldevex.forum

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

internal object EditorBodyPlaceholder {
    @Composable
    operator fun invoke() {
        Text("分享你的攻略、心得或组队信息…", fontSize = 13.sp)
    }
}
