/*
 * Renders the given forums as one grid item, and tapping a forum navigates to its route.
 */
package com.zaldevex.forum

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

class ForumGridItem(
    private val list: List<Forum>,
    private val nav: (Route) -> Unit
) {
    @Composable
    fun invoke(scope: LazyItemScope) {
        with(scope) {
            // One remembered lambda takes the tapped forum as its argument, so the grid needs no
            // handler per forum.
            val onForum = remember(nav) { { f: Forum -> nav(Route.Forum(f.fid, f.name)) } }
            ForumGrid(list, onForum)
        }
    }
}
