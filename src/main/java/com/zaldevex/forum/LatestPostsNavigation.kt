/*
 * Opens the forum route with id 0 and the latest-posts title.
 */
package com.zaldevex.forum

internal class LatestPostsNavigation(
    private val nav: (Route) -> Unit,
) : () -> Unit {
    override fun invoke() {
        nav(Route.Forum(0, "最新帖子"))
    }
}
