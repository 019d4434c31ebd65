/*
 * Fetches hot threads by calling Api.threadList with arguments 0 and 1.
 */
package com.zaldevex.forum

internal suspend fun loadHotThreads(): List<ThreadItem> = Api.threadList(0, 1)
