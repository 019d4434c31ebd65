/*
 * Renders one lazy-list item: a titled block holding the forum grid, built from the forum list and
 * navigation callback given at construction.
 */
package com.zaldevex.forum

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class ForumsGridItem(
    private val list: List<Forum>,
    private val nav: (Route) -> Unit
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(p1: LazyItemScope) {
        val list = list
        val nav = nav
V6Block {
            V6SecTitle("版块速览", "GRID")
            ForumGrid(list, edit = true, nav = nav)
        }
    }
}
