/*
 * Function object that maps a post to its pid, usable as a selector.
 */
package com.zaldevex.forum

internal object PostPidSelector : (Post) -> Int {
    override fun invoke(post: Post): Int = post.pid
}
