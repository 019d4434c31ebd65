/*
 * Menu click handler that sends navigation to the editor route, using this thread's forum id and
 * tid.
 */
package com.zaldevex.forum

private class EditThreadMenuAction(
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
