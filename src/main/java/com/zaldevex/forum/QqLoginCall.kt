/*
 * Suspend work for vm.launch that sends the openid, accessToken, nickname and avatar from auth to
 * Api.qqLogin.
 */
package com.zaldevex.forum

/** QQ 登录：vm.launch 的业务 lambda */
class QqLoginCall(private val auth: QQAuth) : suspend () -> LoginResult {
    override suspend fun invoke(): LoginResult = Api.qqLogin(auth.openid, auth.accessToken, auth.nickname, auth.avatar)
}
