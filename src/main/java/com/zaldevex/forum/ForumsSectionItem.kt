/*
 * Wraps the popular-forums body in a V6Block so the section becomes a single lazy list item,
 * passing nav and forums through unchanged.
 */
package com.zaldevex.forum

import androidx.compose.runtime.Composable

/**
 * 热门版块列表项: 一个 V6Block, 内含标题与版块网格 ForumGrid。
 */
@Composable
internal fun HomeForums(nav: (Route) -> Unit, forums: List<Forum>) = V6Block {
        ForumsSectionBody(nav, forums)
}
