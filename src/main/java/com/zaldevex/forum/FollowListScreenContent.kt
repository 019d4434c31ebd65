/*
 * Fills a LazyColumn for the follow screen, in fixed order: a header, the followed users, a fixed
 * item, then the forum cards or an empty placeholder, a feed section title, and finally a thread
 * preview or its placeholder. Users and threads arrive as MutableState, and the thread list is
 * read when the list content is built.
 */
package com.zaldevex.forum

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableState

internal class FollowListScreenContent(
    private val forums: List<Forum>,
    private val nav: (Route) -> Unit,
    private val users: MutableState<List<FollowItem>>,
    private val threads: MutableState<List<ThreadItem>>
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item(content = FollowListScreenHeader(nav))
        lazyColumn.item(content = FollowListScreenUsers(users))
        lazyColumn.item(content = ComposableSingletonsScreensKt.getLambda18())
        if (forums.isEmpty()) {
            lazyColumn.item(content = ComposableSingletonsScreensKt.getLambda19())
        } else {
            // Forum cards get their index and a ForumClick bound to that forum.
            lazyColumn.itemsIndexed(items = forums, key = FollowForumKey, itemContent = { index, forum ->
                ForumEditorialCardV6(forum = forum, index = index, onClick = ForumClick(nav, forum))
            })
        }
        // The section's action navigates to Route.Forum with id 0.
        lazyColumn.item(content = {
            V6SecTitle("关注帖子动态", "FEED", "更多 ›", { nav(Route.Forum(0, "最新帖子")) })
        })
        if (threads.value.isEmpty()) {
            lazyColumn.item(content = ComposableSingletonsScreensKt.getLambda20())
        } else {
            // Only the first three followed threads are previewed here
            val items = threads.value.take(3)
            // LazyColumn keys must be unique, so a tid repeated within the first three threads
            // would fail here.
            lazyColumn.itemsIndexed(items = items, key = { index, item ->
                "fp_" + item.tid
            }, itemContent = { index, item ->
                ThreadRow(thread = item, index = index, onClick = { nav(Route.Thread(item.tid)) })
            })
        }
    }
}
