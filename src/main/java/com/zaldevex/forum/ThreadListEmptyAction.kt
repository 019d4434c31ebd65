/*
 * Empty-state button callback that opens the editor route for fid.
 */
package com.zaldevex.forum

internal class ThreadListEmptyAction(
    private val nav: (Route) -> Unit,
    private val fid: Int,
) : () -> Unit {
    override fun invoke() = nav(Route.Editor(fid))
}
