/*
 * Draws the filled Refresh icon in the default content colour, with 刷新 as the description that
 * accessibility services announce.
 */
package com.zaldevex.forum

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal object RefreshIcon {
    @Composable
    operator fun invoke() {
        Icon(Icons.Filled.Refresh, "刷新")
    }
}
