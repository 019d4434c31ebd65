/*
 * Wraps the popular-forums body in a V6Block so the section becomes a single lazy list item,
 * passing nav and forums through unchanged.
 */
package com.zaldevex.forum

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * 热门版块列表项: 一个 V6Block, 内含标题与版块网格 ForumGrid。
 */
internal class ForumsSectionItem(
    private val nav: (Route) -> Unit,
    private val forums: List<Forum>,
) {
    @Composable
    fun LazyItemScope.Content() = V6Block {
        ForumsSectionBody(nav, forums).run { Content() }
    }
}
