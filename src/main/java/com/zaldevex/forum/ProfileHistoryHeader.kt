/*
 * Shows the recent-history section title, and its "more" action navigates to the latest-posts
 * forum route.
 */
package com.zaldevex.forum

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class ProfileHistoryHeader(
    private val nav: (Route) -> Unit
) {
    @Composable
    fun LazyItemScope.Content() {
        V6SecTitle("最近浏览", "HISTORY", "更多 ›") { nav(Route.Forum(0, "最新帖子")) }
    }
}
