/*
 * Wraps the hot-threads section body in a V6Block so the whole section can be emitted as one lazy
 * list item.
 */
package com.zaldevex.forum

import androidx.compose.runtime.Composable

@Composable
internal fun HomeHotThreads(nav: (Route) -> Unit, hot: List<ThreadItem>) = V6Block {
        // The body only needs nav and hot.
        HotSectionBody(nav, hot)
}
