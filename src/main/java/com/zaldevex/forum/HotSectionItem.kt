/*
 * Wraps the hot-threads section body in a V6Block so the whole section can be emitted as one lazy
 * list item.
 */
package com.zaldevex.forum

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class HotSectionItem(
    private val nav: (Route) -> Unit,
    private val hot: List<ThreadItem>,
) {
    @Composable
    fun LazyItemScope.Content() = V6Block {
        // A fresh body holder is built on each composition; it only carries nav and hot.
        HotSectionBody(nav, hot).run { Content() }
    }
}
