/*
 * Click handler that sends Route.Search to the supplied navigation callback.
 */
package com.zaldevex.forum

internal class SearchClick(private val nav: (Route) -> Unit) : () -> Unit {
    override fun invoke() { nav(Route.Search) }
}
