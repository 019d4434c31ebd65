/*
 * Gives every index a null content type, whether or not its item is null.
 */
package com.zaldevex.forum

class HomeThreadsItemType(
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = items[index]?.let { null }
}
