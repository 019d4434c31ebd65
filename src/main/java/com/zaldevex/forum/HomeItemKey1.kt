/*
 * Builds a lazy list key by passing an index and its item to key.
 */
package com.zaldevex.forum

class HomeItemKey1(
    private val key: (Int, Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? = key(p1, items[p1])
}
