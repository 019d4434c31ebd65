/*
 * Suspend work for vm.launch that logs in through Api.login with the given u and p.
 */
package com.zaldevex.forum

/** 指纹登录：vm.launch 的业务 lambda */
class BiometricLoginCall(private val u: String, private val p: String) : suspend () -> LoginResult {
    override suspend fun invoke(): LoginResult = Api.login(u, p)
}
