/*
 * Suspend call that asks the Api to set the thread follow flag to the opposite of detail.followed.
 */
package com.zaldevex.forum

internal class FollowThreadRequest(
    private val tid: Int,
    private val detail: ThreadDetail
) {
    suspend operator fun invoke(): Boolean {
        return Api.follow("thread", tid, !detail.followed)
    }
}
