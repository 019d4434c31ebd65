/*
 * Maps a lazy-list index to the key that the supplied function builds from the index and the
 * forum.
 */
package com.zaldevex.forum

internal class ForumItemKey(private val key: (Int, Forum) -> Any, private val items: List<Forum>) :
    (Int) -> Any? {
    override fun invoke(i: Int): Any = key(i, items[i])
}
