/*
 * Lazy list item that renders an EmptyBox with a fixed message and action label; the action opens
 * the editor for fid through ThreadListEmptyAction.
 */
package com.zaldevex.forum

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class ThreadListEmptyContent(
    private val nav: (Route) -> Unit,
    private val fid: Int,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        EmptyBox("这个版块还没有帖子，来发第一帖吧", actionLabel = "去发帖",
            onAction = ThreadListEmptyAction(nav, fid))
    }
}
