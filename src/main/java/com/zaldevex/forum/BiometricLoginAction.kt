/*
 * When invoked, navigates to the login route through the supplied nav callback.
 */
package com.zaldevex.forum

internal class BiometricLoginAction(
    private val nav: (Route) -> Unit,
) : () -> Unit {
    override fun invoke() {
        nav(Route.Login)
    }
}
