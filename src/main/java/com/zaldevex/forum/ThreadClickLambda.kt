/*
 * Click handler that navigates to the thread route for the captured item's tid.
 */
package com.zaldevex.forum

class ThreadClickLambda(
    private val nav: (Route) -> Unit,
    private val t: ThreadItem
) : () -> Unit {
    override fun invoke() { nav(Route.Thread(t.tid)) }
}
