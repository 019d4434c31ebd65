/*
 * Click handler that asks the server to flip the thread's follow state. On success it stores the
 * returned flag in a copy of the detail and closes the more menu.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

class ThreadDetailFollowAction(
    private val vm: AppViewModel,
    private val d: ThreadDetail,
    private val detail: MutableState<ThreadDetail?>,
    private val moreMenu: MutableState<Boolean>,
    private val tid: Int
) : () -> Unit {
    override operator fun invoke() {
        // Toggle the thread follow state, then store the server's answer and close the menu
        vm.launch({ followed -> detail.value = d.copy(followed = followed); moreMenu.value = false }) {
            // The request sends the inverse of d.followed, taken from the snapshot captured at
            // construction rather than the current detail.value.
            Api.follow("thread", tid, !d.followed)
        }
    }
}
