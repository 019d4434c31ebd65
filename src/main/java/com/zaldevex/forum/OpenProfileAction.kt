/*
 * Action that navigates to the profile route through the navigator callback it is given.
 */
package com.zaldevex.forum

internal class OpenProfileAction(
    private val nav: (Route) -> Unit
) : () -> Unit {
    override fun invoke() {
        nav(Route.Profile)
    }
}
