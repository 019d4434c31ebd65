/*
 * Emits one lazy-list item passing the appearance label 外观 and the tag THEME to V6SecTitle.
 */
package com.zaldevex.forum

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object ThemeTitleItem {
    @Composable
    operator fun LazyItemScope.invoke() {
        V6SecTitle("外观", "THEME")
    }
}
