/*
 * Gives every index a null content type, whatever the item holds.
 */
package com.zaldevex.forum

class HomeMoreThreadsItemType(
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = items[index]?.let { null }
}
