/*
 * Applies a like result to the shown thread by writing a new ThreadDetail into the shared state.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

internal class PostLikeUpdater(
    private val detail: ThreadDetail,
    private val post: Post,
    private val detailState: MutableState<ThreadDetail>
) : (Pair<Boolean, Int>) -> Unit {
    override fun invoke(result: Pair<Boolean, Int>) {
        // The pair is (liked, likes). Only the post whose pid matches is replaced, so every other
        // post object is kept as is. The copy starts from the current value of detailState, so a
        // like or page loaded since construction is kept.
        val (liked, likes) = result
        val shown = detailState.value
        detailState.value = shown.copy(
            posts = shown.posts.map { target ->
                if (target.pid == post.pid) target.copy(liked = liked, likeCount = likes) else target
            }
        )
    }
}
