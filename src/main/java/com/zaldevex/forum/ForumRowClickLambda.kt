/*
 * Row click handler that navigates to the forum route with the captured forum's fid and name.
 */
package com.zaldevex.forum

class ForumRowClickLambda(
    private val nav: (Route) -> Unit,
    private val f: Forum
) : () -> Unit {
    override fun invoke() { nav(Route.Forum(f.fid, f.name)) }
}
