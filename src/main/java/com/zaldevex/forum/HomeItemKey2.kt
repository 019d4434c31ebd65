/*
 * Maps an index to a key by calling key with that index and its item.
 */
package com.zaldevex.forum

class HomeItemKey2(
    private val key: (Int, Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? = key(p1, items[p1])
}
