/*
 * An immutable data holder for one forum's identity, description and thread, post and today
 * counts.
 */
package com.zaldevex.forum

data class Forum(
    val fid: Int, val fup: Int, val name: String, val type: String,
    val description: String, val threads: Int, val posts: Int, val today: Int,
)
