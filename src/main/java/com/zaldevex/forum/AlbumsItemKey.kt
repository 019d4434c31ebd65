/*
 * Adapts a per-album key function into an index-based one by looking up the item at that index.
 */
package com.zaldevex.forum

class AlbumsItemKey(
    private val key: (AlbumItem) -> Any,
    private val items: List<AlbumItem>,
) : (Int) -> Any {
    /**
     * An index outside items fails in the list lookup.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
