/*
 * Immutable value tying a code to a url within a named group.
 */
package com.zaldevex.forum

data class Smiley(
    val code: String,
    val url: String,
    val group: String,
)
