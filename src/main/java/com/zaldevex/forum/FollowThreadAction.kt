/*
 * Click handler that toggles following a thread. It hands vm.launch two pieces: a request that
 * sends the inverted followed flag, and an updater that writes a Boolean back into detailState.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

private class FollowThreadAction(
    private val vm: AppViewModel,
    private val detail: ThreadDetail,
    private val detailState: MutableState<ThreadDetail?>,
    private val tid: Int
) : () -> Unit {
    override fun invoke() {
        toggleFollow()
    }

    fun toggleFollow() {
        // Both pieces capture the same detail snapshot, so a value of followed = true sends false.
        vm.launch(
            FollowedStateUpdate(
                detail = detail,
                detailState = detailState
            ),
            FollowThreadRequest(
                tid = tid,
                detail = detail
            )::invoke
        )
    }
}
