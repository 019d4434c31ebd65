/*
 * Adapts a key function that takes an index and an item into an index-only lookup.
 */
package com.zaldevex.forum

private class ProfileItemKey(private val key: (Int, ThreadItem) -> Any, private val items: List<ThreadItem>) : (Int) -> Any {
    override fun invoke(i: Int): Any = key(i, items[i])
}
