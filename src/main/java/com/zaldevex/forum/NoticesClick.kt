/*
 * Click handler that sends Route.Notices to the supplied navigation callback.
 */
package com.zaldevex.forum

internal class NoticesClick(private val nav: (Route) -> Unit) : () -> Unit {
    override fun invoke() { nav(Route.Notices) }
}
