/*
 * When invoked, sends the caller to the phone route through nav.
 */
package com.zaldevex.forum

private class AuthMethodsPhoneAction(
    private val nav: (Route) -> Unit,
) : () -> Unit {
    override fun invoke() {
        nav(Route.Phone)
    }
}
