/*
 * Turns an (index, item) key function into an index-only lookup, and throws for an index outside
 * items.
 */
package com.zaldevex.forum

class ItemsKeyLambda(private val key: (Int, Any?) -> Any, private val items: List<Any?>) : (Int) -> Any {
    override fun invoke(index: Int): Any = key.invoke(index, items[index])
}
