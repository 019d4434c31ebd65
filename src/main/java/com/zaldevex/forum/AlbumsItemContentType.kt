/*
 * Adapts a per-album content-type function into an index-based one, and its result may be null.
 */
package com.zaldevex.forum

class AlbumsItemContentType(
    private val contentType: (AlbumItem) -> Any?,
    private val items: List<AlbumItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
