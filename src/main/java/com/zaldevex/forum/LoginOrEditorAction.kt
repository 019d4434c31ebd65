/*
 * Sends logged-out users to Route.Login; logged-in users go to Route.Editor(0) instead.
 */
package com.zaldevex.forum

internal class LoginOrEditorAction(
    private val nav: (Route) -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (!Api.isLoggedIn) {
            nav(Route.Login)
        } else {
            nav(Route.Editor(0))
        }
    }
}
