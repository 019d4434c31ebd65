/*
 * Immutable snapshot of one forum user's account, group, post counts, and email, mobile and
 * QQ-binding status.
 */
package com.zaldevex.forum

data class Profile(
    val uid: Int,
    val username: String,
    val avatar: String,
    val groupTitle: String,
    val credits: Int,
    val threads: Int,
    val posts: Int,
    val digests: Int,
    val allowPost: Boolean,
    val qqBound: Boolean,
    val email: String,
    val emailStatus: Int,
    val mobile: String,
)
