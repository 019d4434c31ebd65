package com.zaldevex.forum

// Opens the forum view listing the latest posts
internal fun navigateToLatestAction(nav: (Route) -> Unit): () -> Unit = { nav(Route.Forum(0, "最新帖子")) }
