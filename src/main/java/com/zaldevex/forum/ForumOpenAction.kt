/*
 * Opens a forum's page by navigating to its route, built from its id and name.
 */
package com.zaldevex.forum

internal class ForumOpenAction(
    private val nav: (Route) -> Unit,
) : (Forum) -> Unit {
    override fun invoke(f: Forum) = nav(Route.Forum(f.fid, f.name))
}
