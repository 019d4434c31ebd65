/*
 * Announcement bar callback that opens the editor route for fid.
 */
package com.zaldevex.forum

internal class ThreadListAnnouncementAction(
    private val nav: (Route) -> Unit,
    private val fid: Int,
) : () -> Unit {
    override fun invoke() = nav(Route.Editor(fid))
}
