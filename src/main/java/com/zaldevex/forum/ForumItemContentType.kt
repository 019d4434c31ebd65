/*
 * Gives every index a null content type; the item lookup still throws when the index is out of
 * range.
 */
package com.zaldevex.forum

internal class ForumItemContentType(private val items: List<Forum>) : (Int) -> Any? {
    // Every item shares the default (null) content type.
    override fun invoke(i: Int): Any? {
        items[i]
        return null
    }
}
