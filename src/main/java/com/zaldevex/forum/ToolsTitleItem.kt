/*
 * Emits one lazy-list item passing the label 常用功能 and the tag TOOLS to V6SecTitle.
 */
package com.zaldevex.forum

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object ToolsTitleItem {
    @Composable
    operator fun LazyItemScope.invoke() {
        V6SecTitle("常用功能", "TOOLS")
    }
}
