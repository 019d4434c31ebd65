/*
 * Function object bound to one thread item; calling it navigates to that item's thread route.
 */
package com.zaldevex.forum

/** `{ nav(Route.Thread(item.tid)) }` — `nav`/`item` 两个 captured field。 */
internal class ThreadOpenAction(
    private val nav: (Route) -> Unit,
    private val item: ThreadItem
) : () -> Unit {
    override fun invoke() { nav(Route.Thread(item.tid)) }
}
