/*
 * Holds one notice entry: author, avatar, note text, time and unread flag.
 */
package com.zaldevex.forum

data class Notice(val id: Int, val author: String, val avatar: String, val note: String, val time: String, val isNew: Boolean)
