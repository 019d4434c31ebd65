/*
 * Renders the post at a list index as a PostCard. Its quote-reply and like handlers are wired to
 * the navigation callback, the view model and the shared detail state.
 */
package com.zaldevex.forum

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class ThreadDetailPostItem(
    private val items: List<Post>,
    private val detail: ThreadDetail,
    private val nav: (Route) -> Unit,
    private val tid: Int,
    private val vm: AppViewModel,
    private val detailState: MutableState<ThreadDetail>
) {
    @Composable
    fun LazyItemScope.Post(index: Int) {
        // The index must lie within items. Both handlers are new objects on every composition,
        // each capturing this post and the current detail.
        val post = items[index]
        PostCard(
            detail,
            post,
            ReplyQuoteAction(nav, detail, tid, post),
            PostLikeToggle(vm, detail, post, detailState, tid)
        )
    }
}
