/*
 * Suspend loader that fetches page one of favorites from Api.favoriteList.
 */
package com.zaldevex.forum

class FavoritesFirstPageLoader : suspend () -> Pair<List<ThreadItem>, Int> {
    override suspend fun invoke(): Pair<List<ThreadItem>, Int> = Api.favoriteList(1)
}
