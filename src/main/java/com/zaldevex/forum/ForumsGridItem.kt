/*
 * Renders one lazy-list item: a titled block holding the forum grid, built from the forum list and
 * navigation callback; a tapped forum opens its thread list.
 */
package com.zaldevex.forum

import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable

@Composable
internal fun ForumsNavRow(list: List<Forum>, colorScheme: ColorScheme, nav: (Route) -> Unit) {
V6Block {
            V6SecTitle("版块速览", "GRID")
            ForumGrid(list) { nav(Route.Forum(it.fid, it.name)) }
        }
}
