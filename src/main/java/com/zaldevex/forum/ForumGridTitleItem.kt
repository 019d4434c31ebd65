/*
 * Emits one lazy-list item passing the label 版块速览 and the tag GRID to V6SecTitle.
 */
package com.zaldevex.forum

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object ForumGridTitleItem {
    @Composable
    operator fun LazyItemScope.invoke() {
        V6SecTitle("版块速览", "GRID")
    }
}
