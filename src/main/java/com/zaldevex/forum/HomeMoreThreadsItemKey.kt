/*
 * Maps an index to a key by calling key with that index and its item.
 */
package com.zaldevex.forum

class HomeMoreThreadsItemKey(
    private val key: (Int, Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(index, items[index])
}
