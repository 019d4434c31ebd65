/*
 * Callback that sets the detail state to a copy of the captured detail with only the followed flag
 * replaced.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

internal class FollowedStateUpdate(
    private val detail: ThreadDetail,
    private val detailState: MutableState<ThreadDetail?>
) : (Boolean) -> Unit {
    override fun invoke(followed: Boolean) {
        detailState.value = detail.copy(followed = followed)
    }
}
