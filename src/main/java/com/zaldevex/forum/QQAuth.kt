package com.zaldevex.forum

/** QQ 授权结果：openid、access_token 及可选的昵称/头像。 */
data class QQAuth(
    val openid: String,
    val accessToken: String,
    val nickname: String,
    val avatar: String,
)
