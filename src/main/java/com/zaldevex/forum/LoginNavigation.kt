/*
 * Zero-argument callback object that always navigates to Route.Login through the supplied nav
 * function.
 */
package com.zaldevex.forum

class LoginNavigation(
    private val nav: (Route) -> Unit
) : () -> Unit {
    override fun invoke() = nav(Route.Login)
}
