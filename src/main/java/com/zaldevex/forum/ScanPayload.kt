/*
 * Immutable value carrying a numeric status with its text, plus user fields.
 */
package com.zaldevex.forum

data class ScanPayload(
    val sid: String,
    val status: Int,
    val statusText: String,
    val expiresIn: Int,
    val uid: Int,
    val username: String,
    val avatar: String,
    val scene: String,
)
