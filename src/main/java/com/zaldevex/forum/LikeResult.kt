/*
 * Runs Api.like for one post through vm.launch and gives its result to LikeStateUpdate.
 */
package com.zaldevex.forum

internal class LikeResult(
    private val vm: com.zaldevex.forum.AppViewModel,
    private val detail: com.zaldevex.forum.ThreadDetail,
    private val post: com.zaldevex.forum.Post,
    private val detailState: androidx.compose.runtime.MutableState<com.zaldevex.forum.ThreadDetail?>,
    private val tid: Int,
) : Function1<Boolean, Unit> {
    override fun invoke(liked: Boolean) {
        // The post's pid, the thread id and the liked flag go to the call.
        vm.launch(LikeStateUpdate(detail, post, detailState)) { com.zaldevex.forum.Api.like(post.pid, tid, liked) }
    }
}
