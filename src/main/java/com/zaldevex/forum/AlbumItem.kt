/*
 * Immutable value holding one album entry's type, url, thumb, duration and time.
 */
package com.zaldevex.forum

data class AlbumItem(
    val mid: Int,
    val type: String,
    val url: String,
    val thumb: String,
    val tid: Int,
    val duration: Int,
    val time: String,
)
