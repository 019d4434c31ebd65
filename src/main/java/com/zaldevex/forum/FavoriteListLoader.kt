/*
 * Fetches page one of favorite threads from Api, paired with an Int.
 */
package com.zaldevex.forum

suspend fun loadFavoriteList(): Pair<List<ThreadItem>, Int> = Api.favoriteList(1)
