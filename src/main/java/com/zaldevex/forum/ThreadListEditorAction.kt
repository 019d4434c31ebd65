/*
 * Click handler that opens the editor route for forum fid.
 */
package com.zaldevex.forum

internal class ThreadListEditorAction(
    private val nav: (Route) -> Unit,
    private val fid: Int,
) : () -> Unit {
    override fun invoke() = nav(Route.Editor(fid))
}
