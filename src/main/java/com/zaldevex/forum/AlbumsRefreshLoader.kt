/*
 * Requests page 1 from Api, the same call AlbumsFirstPageLoader makes.
 */
package com.zaldevex.forum

class AlbumsRefreshLoader : suspend () -> Pair<List<AlbumItem>, Int> {
    override suspend fun invoke(): Pair<List<AlbumItem>, Int> {
        return Api.albums(1)
    }
}
