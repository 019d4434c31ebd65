/*
 * Passes each route unchanged to the wrapped navigation function when invoked.
 */
package com.zaldevex.forum

internal class RouteForwarder(
    private val nav: (Route) -> Unit,
) : (Route) -> Unit {
    override fun invoke(r: Route) {
        nav(r)
    }
}
