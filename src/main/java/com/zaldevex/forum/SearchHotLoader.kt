/*
 * Loads a thread list through Api.threadList(0, 1), suspending until it returns.
 */
package com.zaldevex.forum

private suspend fun loadSearchHot(): List<ThreadItem> = Api.threadList(0, 1)
