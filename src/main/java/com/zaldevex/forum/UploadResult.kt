/*
 * Immutable record of an upload's returned fields, with generated equality and copy.
 */
package com.zaldevex.forum

data class UploadResult(
    val mid: Int,
    val type: String,
    val url: String,
    val bbcode: String,
    val width: Int,
    val height: Int,
    val filesize: Long
)
