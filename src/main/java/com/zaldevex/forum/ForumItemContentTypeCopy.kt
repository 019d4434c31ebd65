/*
 * Gives every index a null content type; indexing items first rejects out-of-range positions with
 * an exception.
 */
package com.zaldevex.forum

internal class ForumItemContentTypeCopy(private val items: List<Forum>) : (Int) -> Any? {
    // Every item shares the default (null) content type.
    override fun invoke(i: Int): Any? {
        items[i]
        return null
    }
}
