/*
 * Turns an index-and-item key function into the index-only key a lazy list expects by looking up
 * the item at that index.
 */
package com.zaldevex.forum

class ItemsIndexedKey(private val key: (Int, ThreadItem) -> Any, private val items: List<ThreadItem>) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key.invoke(index, items[index])
    }
}
