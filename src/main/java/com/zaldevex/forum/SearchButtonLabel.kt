/*
 * Places the plain 搜索 label inside a Row, using the default Material3 text style from the theme.
 */
package com.zaldevex.forum

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object SearchButtonLabel {
    @Composable
    operator fun RowScope.invoke() {
        Text("搜索")
    }
}
