/*
 * Navigates to a forum route with id 0 and a fixed title string.
 */
package com.zaldevex.forum

internal class OpenMyThreadsAction(
    private val nav: (Route) -> Unit
) : () -> Unit {
    override fun invoke() {
        nav(Route.Forum(0, "\u6211\u7684\u4e3b\u9898"))
    }
}
