/*
 * Click callback that navigates to the thread route for the captured thread's tid.
 */
package com.zaldevex.forum

private class HomeMoreThreadClick(
    private val nav: (Route) -> Unit,
    private val t: ThreadItem
) {
    operator fun invoke() { nav(Route.Thread(t.tid)) }
}
