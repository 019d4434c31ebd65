/*
 * When invoked, sends the caller to the login route through nav.
 */
package com.zaldevex.forum

private class AuthMethodsLoginAction(
    private val nav: (Route) -> Unit,
) : () -> Unit {
    override fun invoke() {
        nav(Route.Login)
    }
}
