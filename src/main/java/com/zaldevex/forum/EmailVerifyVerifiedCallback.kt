/*
 * Adapts vm.verified into a function that takes a LoginResult.
 */
package com.zaldevex.forum

private class EmailVerifyVerifiedCallback(
    private val vm: AppViewModel,
) : (LoginResult) -> Unit {
    override fun invoke(r: LoginResult) {
        vm.verified(r)
    }
}
