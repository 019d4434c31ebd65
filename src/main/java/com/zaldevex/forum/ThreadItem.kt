/*
 * Immutable record of one thread's listing fields; equality, hashing and copy come from the data
 * class.
 */
package com.zaldevex.forum

/**
 * The last four fields default to empty text or zero, so callers may omit them.
 */
data class ThreadItem(
    val tid: Int,
    val fid: Int,
    val subject: String,
    val author: String,
    val authorId: Int,
    val avatar: String,
    val replies: Int,
    val views: Int,
    val digest: Boolean,
    val closed: Boolean,
    val time: String,
    val summary: String = "",
    val forum: String = "",
    val likes: Int = 0,
    val lasttime: String = ""
)
