/*
 * Immutable value holding a confirmation flag with username and tip text.
 */
package com.zaldevex.forum

data class ScanConfirm(
    val confirmed: Boolean,
    val username: String,
    val tip: String,
)
