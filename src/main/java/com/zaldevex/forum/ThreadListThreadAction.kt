/*
 * Row click handler that opens the thread route for this item's tid.
 */
package com.zaldevex.forum

internal class ThreadListThreadAction(
    private val nav: (Route) -> Unit,
    private val t: ThreadItem,
) : () -> Unit {
    override fun invoke() = nav(Route.Thread(t.tid))
}
