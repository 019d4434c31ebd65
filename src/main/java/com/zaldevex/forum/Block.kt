/*
 * Sealed set of content blocks: an image URL, quoted text or a plain paragraph.
 */
package com.zaldevex.forum

sealed class Block {
    data class Image(val url: String) : Block()
    data class Quote(val text: String) : Block()
    data class Para(val text: String) : Block()
}
