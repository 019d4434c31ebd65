/*
 * Function object that navigates to the full forums list route.
 */
package com.zaldevex.forum

/** `{ nav(Route.Forums) }` */
internal class ForumsMoreAction(private val nav: (Route) -> Unit) : () -> Unit {
    override fun invoke() { nav(Route.Forums) }
}
