/*
 * Immutable value carrying an announcement's title, content, tone and url.
 */
package com.zaldevex.forum

data class Announce(val title: String, val content: String, val tone: String, val url: String)
