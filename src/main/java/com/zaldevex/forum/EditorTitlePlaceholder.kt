/*
 * Draws fixed 13sp text 起一个醒目的标题, asking for an eye-catching title, usable in any slot.
 */
package com.zaldevex.forum

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

internal object EditorTitlePlaceholder {
    @Composable
    operator fun invoke() {
        Text("起一个醒目的标题", fontSize = 13.sp)
    }
}
