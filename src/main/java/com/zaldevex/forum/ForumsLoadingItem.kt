/*
 * Emits one lazy-list item that shows only LoadingBox, taking nothing from the item scope.
 */
package com.zaldevex.forum

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object ForumsLoadingItem {
    @Composable
    operator fun LazyItemScope.invoke() {
        LoadingBox()
    }
}
