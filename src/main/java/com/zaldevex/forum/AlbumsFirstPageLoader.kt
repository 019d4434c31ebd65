/*
 * Fetches page 1 of albums from Api, returning the items paired with the total count.
 */
package com.zaldevex.forum

class AlbumsFirstPageLoader : suspend () -> Pair<List<AlbumItem>, Int> {
    override suspend fun invoke(): Pair<List<AlbumItem>, Int> {
        return Api.albums(1)
    }
}
