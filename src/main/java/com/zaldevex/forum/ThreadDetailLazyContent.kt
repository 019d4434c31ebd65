/*
 * Builds the thread detail list: a header item, one item per post, then a footer item. The header
 * and footer share the sort, page, loading and detail states, so their controls can change what
 * the list shows.
 */
package com.zaldevex.forum

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

internal class ThreadDetailLazyContent(
    private val detail: ThreadDetail,
    private val model: AppViewModel,
    private val tid: Int,
    private val sort: MutableState<String>,
    private val page: MutableState<Int>,
    private val loading: MutableState<Boolean>,
    private val detailState: MutableState<ThreadDetail?>,
    private val sortMenu: MutableState<Boolean>,
    private val nav: (Route) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.item(content = ThreadDetailHeaderContent(detail, model, tid, sort, page, loading, detailState, sortMenu))
        // The item count is detail.posts.size, so an empty post list yields only the header and
        // the footer.
        scope.items(
            detail.posts.size,
            ThreadDetailPostIdKey(detail.posts),
            contentType = ThreadDetailPostTypeKey(detail.posts),
            itemContent = ThreadDetailPostContent(detail.posts, detail, nav, tid, model, detailState)
        )
        scope.item(content = ThreadDetailFooterContent(model, tid, detail, page, loading, detailState, sort))
    }
}
