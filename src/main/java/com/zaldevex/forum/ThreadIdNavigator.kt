/*
 * Function object that navigates to the thread route for a thread id.
 */
package com.zaldevex.forum

/** `{ tid -> nav(Route.Thread(tid)) }` */
internal class ThreadIdNavigator(private val nav: (Route) -> Unit) : (Int) -> Unit {
    override fun invoke(tid: Int) = nav(Route.Thread(tid))
}
