/*
 * Opens the editor for a reply in this thread, prefilled with a quote tag holding the post's
 * author followed by a newline.
 */
package com.zaldevex.forum

internal class QuoteReply(
    private val nav: (com.zaldevex.forum.Route) -> Unit,
    private val detail: com.zaldevex.forum.ThreadDetail,
    private val tid: Int,
    private val post: com.zaldevex.forum.Post,
) : Function0<Unit> {
    override fun invoke() {
        nav(com.zaldevex.forum.Route.Editor(detail.fid, tid, "[quote]${post.author}[/quote]\n"))
    }
}
