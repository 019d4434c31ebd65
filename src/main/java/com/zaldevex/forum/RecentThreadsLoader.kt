/*
 * Suspending loader that fetches threads through Api.threadList with arguments 0 and 1.
 */
package com.zaldevex.forum

internal object RecentThreadsLoader : suspend () -> List<ThreadItem> {
    override suspend fun invoke(): List<ThreadItem> = Api.threadList(0, 1) // 最近发布
}
