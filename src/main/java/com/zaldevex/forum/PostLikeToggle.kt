/*
 * Like-button handler that gives vm.launch a LikeRequest together with a PostLikeUpdater. Their
 * types fit: the request yields the Pair<Boolean, Int> that the updater consumes.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

internal class PostLikeToggle(
    private val vm: AppViewModel,
    private val detail: ThreadDetail,
    private val post: Post,
    private val detailState: MutableState<ThreadDetail>,
    private val tid: Int
) : (Boolean) -> Unit {
    override fun invoke(liked: Boolean) {
        // A new request and updater are built on every call, each capturing the current detail and
        // the liked flag.
        vm.launch(
            PostLikeUpdater(detail, post, detailState),
            LikeRequest(post, tid, liked)
        )
    }
}
