/*
 * Shows the threads section title, whose action navigates to the forum route with fid 0.
 */
package com.zaldevex.forum

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

class ThreadsTitleItem(private val nav: (Route) -> Unit) {
    @Composable
    fun invoke(scope: LazyItemScope) {
        with(scope) {
            // Remembered on nav, so only a new nav function rebuilds this lambda.
            val onMore = remember(nav) { { nav(Route.Forum(0, "最新帖子")) } }
            V6SecTitle("版块热帖", "THREADS", "更多 ›", onMore)
        }
    }
}
