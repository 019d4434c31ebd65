package com.zaldevex.forum

/** 登录结果 */
data class LoginResult(
    val token: String,
    val uid: Int,
    val username: String,
    val avatar: String,
    val verified: Boolean,
    val needVerify: Boolean,
    val email: String,
    val emailMask: String,
    val loginType: String,
    val isNew: Boolean,
)
