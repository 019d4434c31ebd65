/*
 * Click handler that opens the editor for this thread's forum and tid, prefilled with the post
 * author inside quote tags and a trailing newline.
 */
package com.zaldevex.forum

internal class ReplyQuoteAction(
    private val nav: (Route) -> Unit,
    private val detail: ThreadDetail,
    private val tid: Int,
    private val post: Post
) : () -> Unit {
    override fun invoke() {
        nav(Route.Editor(detail.fid, tid, "[quote]${post.author}[/quote]\n"))
    }
}
