/*
 * Applies a like result by replacing detailState with a copy of the thread it holds now, where only
 * the matching post gets new like values.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

internal class LikeStateUpdate(
    private val detail: ThreadDetail,
    private val post: Post,
    private val detailState: MutableState<ThreadDetail?>,
) : (Pair<Boolean, Int>) -> Unit {
    override fun invoke(pair: Pair<Boolean, Int>) {
        // The pair holds the liked flag first and the like count second.
        val (liked, likes) = pair
        // Posts are matched by pid in the detail shown now, which another like or a reload may have
        // replaced since the click; every other post is kept unchanged.
        val shown = detailState.value ?: detail
        detailState.value = shown.copy(posts = shown.posts.map { if (it.pid == post.pid) it.copy(likeCount = likes, liked = liked) else it })
    }
}
