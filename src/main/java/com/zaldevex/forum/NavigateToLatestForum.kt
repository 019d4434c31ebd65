/*
 * Click handler that sends nav to the latest-posts forum route.
 */
package com.zaldevex.forum

private class NavigateToLatestForum(
    private val nav: (Route) -> Unit
) : () -> Unit {
    override fun invoke() {
        nav(Route.Forum(0, "最新帖子"))
    }
}
