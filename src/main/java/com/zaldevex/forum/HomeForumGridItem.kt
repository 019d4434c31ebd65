/*
 * Renders one lazy-list item that shows a loading placeholder while no forums exist, and a forum
 * grid otherwise.
 */
package com.zaldevex.forum

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class HomeForumGridItem(
    private val forums: List<Forum>,
    private val nav: (Route) -> Unit
) {
    @Composable operator fun invoke(item: LazyItemScope) {
        if (forums.isEmpty()) {
            LoadingBox()
        } else {
            // A tapped forum navigates to its detail route with both its fid and its name.
            ForumGrid(forums) { f ->
                nav(Route.Forum(f.fid, f.name))
            }
        }
    }
}
