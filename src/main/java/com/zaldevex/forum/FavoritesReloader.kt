/*
 * Suspend loader that fetches favorites page one again through Api.favoriteList.
 */
package com.zaldevex.forum

class FavoritesReloader : suspend () -> Pair<List<ThreadItem>, Int> {
    override suspend fun invoke(): Pair<List<ThreadItem>, Int> = Api.favoriteList(1)
}
