/*
 * Gives every index a null content type, whether or not its item is null.
 */
package com.zaldevex.forum

class HomeItemType1(
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? = items[p1]?.let { null }
}
