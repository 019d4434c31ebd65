/*
 * Uses the same forum route with id 0 as the my-threads action, but with a different fixed title.
 */
package com.zaldevex.forum

internal class OpenMyRepliesAction(
    private val nav: (Route) -> Unit
) : () -> Unit {
    override fun invoke() {
        nav(Route.Forum(0, "\u6211\u7684\u56de\u590d"))
    }
}
