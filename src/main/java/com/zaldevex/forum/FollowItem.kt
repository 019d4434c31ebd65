/*
 * An immutable data holder with thread fields and a user's uid, username and avatar.
 */
package com.zaldevex.forum

data class FollowItem(
    val tid: Int, val subject: String, val author: String, val replies: Int, val time: String,
    val uid: Int, val username: String, val avatar: String,
)
