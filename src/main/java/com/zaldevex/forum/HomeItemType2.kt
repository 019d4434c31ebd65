/*
 * Gives every index a null content type, whatever the item holds.
 */
package com.zaldevex.forum

class HomeItemType2(
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? = items[p1]?.let { null }
}
