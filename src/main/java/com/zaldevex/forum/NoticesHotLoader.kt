/*
 * Suspending loader that fetches a thread list through Api.threadList with arguments 0 and 1.
 */
package com.zaldevex.forum

class NoticesHotLoader : suspend () -> List<ThreadItem> {
    override suspend operator fun invoke(): List<ThreadItem> = Api.threadList(0, 1)
}
