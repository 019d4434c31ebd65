/*
 * Renders a thread's opening post as selectable rich text, then images, then videos.
 */
package com.zaldevex.forum

import androidx.compose.runtime.Composable

// Shows the text, images and videos of the thread's opening post.
@Composable
internal fun ThreadDetailFirstPostBody(detail: ThreadDetail) {
    // The opening post is the first with its first flag set; with none, empty text and media show.
    val op = detail.posts.firstOrNull { it.first }
    RichPostText(op?.html ?: "", selectable = true)
    ArtImage(op?.media ?: emptyList())
    VideoStrip(op?.media ?: emptyList())
}
