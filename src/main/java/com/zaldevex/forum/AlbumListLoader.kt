/*
 * Fetches page one of albums from Api, paired with an Int.
 */
package com.zaldevex.forum

suspend fun loadAlbumList(): Pair<List<AlbumItem>, Int> = Api.albums(1)
