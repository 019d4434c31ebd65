/*
 * Wraps the thread's detail content in a V6Block so it fills one lazy-list item.
 */
package com.zaldevex.forum

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun LazyItemScope.ThreadDetailItem(detail: ThreadDetail, vm: AppViewModel, detailState: MutableState<ThreadDetail?>) {
    // Typed with a ColumnScope receiver to match the body V6Block takes, passing along the view
    // model and detail state.
    val body: @Composable ColumnScope.() -> Unit = { ThreadDetailBody(detail, vm, detailState) }
    V6Block(body = body)
}
