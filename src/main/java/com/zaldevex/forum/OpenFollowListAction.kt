/*
 * No-argument action that navigates to the follow-list route through the navigator it is given.
 */
package com.zaldevex.forum

internal class OpenFollowListAction(
    private val nav: (Route) -> Unit
) : () -> Unit {
    override fun invoke() {
        nav(Route.FollowList) // 关注
    }
}
