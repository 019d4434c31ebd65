/*
 * Stores a loaded list of followed users in Compose state.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

class FollowUsersHandler(private val users: MutableState<List<FollowItem>>) : (List<FollowItem>) -> Unit {
    override fun invoke(list: List<FollowItem>) {
        users.value = list
    }
}
