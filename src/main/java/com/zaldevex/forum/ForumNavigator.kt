/*
 * Function object that navigates to a forum route built from the forum's fid and name.
 */
package com.zaldevex.forum

/** `{ f -> nav(Route.Forum(f.fid, f.name)) }` */
internal class ForumNavigator(private val nav: (Route) -> Unit) : (Forum) -> Unit {
    override fun invoke(f: Forum) = nav(Route.Forum(f.fid, f.name))
}
