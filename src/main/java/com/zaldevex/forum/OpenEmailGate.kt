/*
 * Click handler that navigates to Route.EmailGate through nav.
 */
package com.zaldevex.forum

private class OpenEmailGate(
    private val nav: (Route) -> Unit
) : () -> Unit {
    override fun invoke() {
        nav(Route.EmailGate)
    }
}
