/*
 * Makes a click action that opens the thread an album belongs to.
 */
package com.zaldevex.forum

class AlbumThreadClick(
    private val album: AlbumItem,
    private val nav: (Route) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // A tid of zero or below means no thread, so the click does nothing.
        if (album.tid > 0) nav(Route.Thread(album.tid))
    }
}
