/*
 * Holds one media attachment: id, type, URL, width, height and file size.
 */
package com.zaldevex.forum

data class Media(val mid: Int, val type: String, val url: String, val width: Int, val height: Int, val filesize: Long)
