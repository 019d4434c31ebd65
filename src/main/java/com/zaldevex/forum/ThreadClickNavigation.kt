/*
 * Click handler bound to one thread that opens that thread's route.
 */
package com.zaldevex.forum

internal class ThreadClickNavigation(
    private val nav: (Route) -> Unit,
    private val t: ThreadItem,
) : () -> Unit {
    override fun invoke() {
        nav(Route.Thread(t.tid))
    }
}
