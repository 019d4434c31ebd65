/*
 * Builds each lazy-list key by applying the supplied key function to the index and the forum.
 */
package com.zaldevex.forum

internal class ForumItemKeyCopy(private val key: (Int, Forum) -> Any, private val items: List<Forum>) :
    (Int) -> Any? {
    override fun invoke(i: Int): Any = key(i, items[i])
}
