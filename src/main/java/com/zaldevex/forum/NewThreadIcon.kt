/*
 * Draws the filled Edit icon tinted white, with 发帖 as its content description, which screen
 * readers announce rather than display.
 */
package com.zaldevex.forum

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal object NewThreadIcon {
    @Composable
    operator fun invoke() {
        Icon(Icons.Filled.Edit, "发帖", tint = Color.White)
    }
}
