/*
 * One banner of the home carousel: title, description, tag and the url a tap opens.
 */
package com.zaldevex.forum

data class Banner(val title: String, val desc: String, val tag: String, val url: String)
