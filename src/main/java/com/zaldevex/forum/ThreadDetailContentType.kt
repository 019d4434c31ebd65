/*
 * Turns an item-based content-type function into an index-based one by looking up the item in
 * items.
 */
package com.zaldevex.forum

internal class ThreadDetailContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
