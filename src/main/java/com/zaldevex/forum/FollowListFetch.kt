/*
 * Suspending loader that always asks for page 1 of the "user" follow list.
 */
package com.zaldevex.forum

// 拉取关注列表
internal class FollowListFetch : (suspend () -> List<FollowItem>) {

    override suspend fun invoke(): List<FollowItem> = Api.followList("user", 1)
}
