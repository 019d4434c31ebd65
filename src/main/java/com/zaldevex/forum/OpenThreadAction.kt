/*
 * Returns a no-argument callback that navigates to the thread view for the item's tid.
 */
package com.zaldevex.forum

fun openThreadAction(nav: (Route) -> Unit, item: ThreadItem): () -> Unit = { nav(Route.Thread(item.tid)) }
