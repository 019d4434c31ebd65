/*
 * A callable object that navigates to the registration route through the injected nav.
 */
package com.zaldevex.forum

private class LoginScreenRegisterAction(
    private val nav: (Route) -> Unit,
) : () -> Unit {
    override fun invoke() {
        nav(Route.Register)
    }
}
