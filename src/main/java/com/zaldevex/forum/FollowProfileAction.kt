/*
 * Click action that sends the profile route to the navigator.
 */
package com.zaldevex.forum

class FollowProfileAction(private val nav: (Route) -> Unit) : () -> Unit {
    override fun invoke() {
        nav(Route.Profile)
    }
}
