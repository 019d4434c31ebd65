/*
 * Expression-bodied action that navigates to the profile route, the same as OpenProfileAction.
 */
package com.zaldevex.forum

internal class ReturnToProfileAction(private val nav: (Route) -> Unit) : () -> Unit {
    override fun invoke() = nav(Route.Profile)
}
