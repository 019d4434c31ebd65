/*
 * Holds one notice entry: author, avatar, note text, time, unread flag and the thread it is about
 * (0 for none).
 */
package com.zaldevex.forum

data class Notice(val id: Int, val author: String, val avatar: String, val note: String, val time: String, val isNew: Boolean, val tid: Int = 0)
