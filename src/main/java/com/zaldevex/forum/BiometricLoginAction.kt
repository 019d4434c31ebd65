/*
 * When invoked, navigates to the login route through the supplied nav callback.
 */
package com.zaldevex.forum

private class BiometricLoginAction(
    private val nav: (Route) -> Unit,
) : () -> Unit {
    override fun invoke() {
        nav(Route.Login)
    }
}
