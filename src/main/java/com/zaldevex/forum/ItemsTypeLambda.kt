/*
 * Maps every index to a null content type, so all items share one type.
 */
package com.zaldevex.forum

class ItemsTypeLambda(private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Items carry no content type; the lookup only touches the index.
        items[index]
        // items[index] still throws for an index out of range.
        return null
    }
}
