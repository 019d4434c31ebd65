/*
 * When invoked, sends the caller to the register route through nav.
 */
package com.zaldevex.forum

internal class AuthMethodsRegisterAction(
    private val nav: (Route) -> Unit,
) : () -> Unit {
    override fun invoke() {
        nav(Route.Register)
    }
}
