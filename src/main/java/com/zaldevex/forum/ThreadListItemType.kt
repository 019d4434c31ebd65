/*
 * Gives every row a null content type after a bounds-checked item lookup.
 */
package com.zaldevex.forum

// itemsIndexed 的 contentType 计算器：访问 item 后始终返回 null
class ThreadListItemType(
    private val items: List<ThreadItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
