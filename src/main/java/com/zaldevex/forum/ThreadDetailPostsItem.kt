/*
 * Places the thread's opening post body inside a V6Block as a single lazy-list item.
 */
package com.zaldevex.forum

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
internal fun LazyItemScope.ThreadDetailPostsItem(detail: ThreadDetail) {
    // Only the opening post is drawn here.
    val body: @Composable ColumnScope.() -> Unit = { ThreadDetailFirstPostBody(detail) }
    V6Block(body = body)
}
