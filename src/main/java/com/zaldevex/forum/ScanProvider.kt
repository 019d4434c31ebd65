/*
 * Immutable value grouping an enabled flag with provider, version, ttl and pcPage.
 */
package com.zaldevex.forum

data class ScanProvider(
    val enabled: Boolean,
    val provider: String,
    val version: String,
    val ttl: Int,
    val pcPage: String,
)
