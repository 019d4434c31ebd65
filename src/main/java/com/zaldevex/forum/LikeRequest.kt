/*
 * Suspending call that passes the post's pid, the tid and the liked flag to Api.like and returns
 * its pair.
 */
package com.zaldevex.forum

internal class LikeRequest(
    private val post: Post,
    private val tid: Int,
    private val liked: Boolean
) : suspend () -> Pair<Boolean, Int> {
    override suspend fun invoke(): Pair<Boolean, Int> = Api.like(post.pid, tid, liked)
}
