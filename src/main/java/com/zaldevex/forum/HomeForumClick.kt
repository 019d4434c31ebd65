/*
 * Navigates to a forum route built from the clicked forum's fid and name.
 */
package com.zaldevex.forum

internal class HomeForumClick(private val nav: (Route) -> Unit) :
    (Forum) -> Unit {
    override fun invoke(f: Forum) = nav(Route.Forum(f.fid, f.name))
}
