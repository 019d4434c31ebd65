package com.zaldevex.forum

// Opens the given thread
internal fun navigateToThreadAction(nav: (Route) -> Unit, t: ThreadItem): () -> Unit = { nav(Route.Thread(t.tid)) }
