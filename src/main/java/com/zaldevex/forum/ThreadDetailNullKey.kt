/*
 * Key or content-type function that always returns null, whatever the item.
 */
package com.zaldevex.forum

internal object ThreadDetailNullKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
