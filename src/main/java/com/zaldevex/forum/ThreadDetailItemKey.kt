/*
 * Turns an item-based key function into an index-based one by looking up the item in items.
 */
package com.zaldevex.forum

internal class ThreadDetailItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
