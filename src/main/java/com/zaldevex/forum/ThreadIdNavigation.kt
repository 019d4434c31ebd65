/*
 * Turns a thread id into navigation to that thread's route.
 */
package com.zaldevex.forum

internal class ThreadIdNavigation(
    private val nav: (Route) -> Unit,
) : (Int) -> Unit {
    override fun invoke(tid: Int) {
        nav(Route.Thread(tid))
    }
}
