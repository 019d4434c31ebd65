/*
 * Click handler that sends navigation to the editor route for this thread, keyed by detail.fid and
 * tid.
 */
package com.zaldevex.forum

private class EditThreadAction(
    private val nav: (Route) -> Unit,
    private val detail: ThreadDetail,
    private val tid: Int
) : () -> Unit {
    override fun invoke() {
        openEditor()
    }

    fun openEditor() {
        nav(Route.Editor(detail.fid, tid))
    }
}
