/*
 * Emits one lazy-list item passing the appearance label 外观 and the tag THEME to ForumSectionTitle.
 */
package com.zaldevex.forum

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object ScreensLambda18 {
    @Composable
    operator fun LazyItemScope.invoke() {
        V6SecTitle("外观", "THEME")
    }
}
