/*
 * Calls Api.threadList with 0 and the page state's value, which is read each time the loader runs.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

internal class HomeLatestLoader(private val page: MutableState<Int>) : suspend () -> List<ThreadItem> {
    override suspend fun invoke(): List<ThreadItem> = Api.threadList(0, page.value)
}
