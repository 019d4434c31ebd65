/*
 * Stores a loaded list of followed users in Compose state.
 */
package com.zaldevex.forum

class FollowUsersHandler(private val users: androidx.compose.runtime.MutableState<List<FollowItem>>) : (List<FollowItem>) -> Unit {
    override fun invoke(list: List<FollowItem>) {
        users.value = list
    }
}
