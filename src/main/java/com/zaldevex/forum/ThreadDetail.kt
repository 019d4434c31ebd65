/*
 * Holds one page of a thread's posts, together with the forum, paging, follow and sort state shown
 * with it.
 */
package com.zaldevex.forum

data class ThreadDetail(
    val thread: ThreadItem,
    val forumName: String,
    val fid: Int,
    val canPost: Boolean,
    val page: Int,
    val tpp: Int,
    val total: Int,
    val followed: Boolean,
    val authorFollowed: Boolean,
    val sort: String,
    val posts: List<Post>,
)
