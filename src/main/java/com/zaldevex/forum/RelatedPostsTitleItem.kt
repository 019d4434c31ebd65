/*
 * Draws the related-posts section title. Its action opens the latest-posts forum view through a
 * LatestPostsNavigation that is remembered for each nav function.
 */
package com.zaldevex.forum

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class RelatedPostsTitleItem(
    private val nav: (Route) -> Unit,
) {
    @Composable
    fun Content() {
        val onAction = remember(nav) {
            LatestPostsNavigation(nav)
        }
        V6SecTitle(
            "相关帖子",
            "RESULTS",
            "筛选 ›",
            onAction,
        )
    }
}
