/*
 * Supplies content types for the profile list, returning null for every in-range index.
 */
package com.zaldevex.forum

private class ProfileItemContentType(private val items: List<ThreadItem>) : (Int) -> Any? {
    // Items carry no content type; the lookup still checks the index.
    override fun invoke(i: Int): Any? {
        items[i]
        return null
    }
}
