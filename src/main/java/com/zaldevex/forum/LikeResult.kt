/*
 * Runs Api.like for one post through vm.launch and gives its result to LikeStateUpdate.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

internal class LikeResult(
    private val vm: AppViewModel,
    private val detail: ThreadDetail,
    private val post: Post,
    private val detailState: MutableState<ThreadDetail?>,
    private val tid: Int,
) : (Boolean) -> Unit {
    override fun invoke(liked: Boolean) {
        // The post's pid, the thread id and the liked flag go to the call.
        vm.launch(LikeStateUpdate(detail, post, detailState)) { Api.like(post.pid, tid, liked) }
    }
}
