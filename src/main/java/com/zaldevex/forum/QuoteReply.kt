/*
 * Opens the editor for a reply in this thread, prefilled with a quote tag holding the post's
 * author followed by a newline.
 */
package com.zaldevex.forum

internal class QuoteReply(
    private val nav: (Route) -> Unit,
    private val detail: ThreadDetail,
    private val tid: Int,
    private val post: Post,
) : () -> Unit {
    override fun invoke() {
        nav(Route.Editor(detail.fid, tid, "[quote]${post.author}[/quote]\n"))
    }
}
