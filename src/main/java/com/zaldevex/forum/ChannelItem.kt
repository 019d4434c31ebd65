/*
 * Immutable channel record pairing two integer ids with name, icon and color strings.
 */
package com.zaldevex.forum

data class ChannelItem(
    val id: Int,
    val name: String,
    val fid: Int,
    val icon: String,
    val color: String
)
