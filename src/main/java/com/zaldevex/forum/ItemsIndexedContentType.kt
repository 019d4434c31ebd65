/*
 * Gives the content type for each index in the lazy list. Every row gets null, so no row is marked
 * with its own type.
 */
package com.zaldevex.forum

class ItemsIndexedContentType(private val items: List<ThreadItem>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The item is read but no content type is given.
        items[index]
        return null
    }
}
