/*
 * A callable object that navigates to the auth-methods route through the injected nav.
 */
package com.zaldevex.forum

internal class LoginScreenAuthMethodsAction(
    private val nav: (Route) -> Unit,
) : () -> Unit {
    override fun invoke() {
        nav(Route.AuthMethods)
    }
}
