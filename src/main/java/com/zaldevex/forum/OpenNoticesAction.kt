/*
 * A callback that navigates to Route.Notices through the given nav function.
 */
package com.zaldevex.forum

private class OpenNoticesAction(private val nav: (Route) -> Unit) : () -> Unit {
    override fun invoke() = nav(Route.Notices)
}
