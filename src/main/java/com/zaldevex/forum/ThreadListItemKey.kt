/*
 * Supplies each list row's key by passing the index and its item to key.
 */
package com.zaldevex.forum

// itemsIndexed 的 key 计算器：按 index 取出 item 后交给 key
class ThreadListItemKey(
    private val key: (index: Int, item: ThreadItem) -> Any,
    private val items: List<ThreadItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
