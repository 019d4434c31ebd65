/*
 * Returns null for every input, so it can serve as a key or content-type function that sets none.
 */
package com.zaldevex.forum

object AlbumsNoKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
