/*
 * Callback that replaces the stored follow list wholesale with whatever list arrives, empty
 * included.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

// 记录关注列表
private class FollowListScreenUsersSetter(
    private val users: MutableState<List<FollowItem>>,
) : (List<FollowItem>) -> Unit {

    override fun invoke(it: List<FollowItem>) {
        users.value = it
    }
}
