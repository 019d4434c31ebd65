/*
 * Immutable check-in outcome combining status flags, streak, reward and total counts, and a day
 * string.
 */
package com.zaldevex.forum

data class CheckInResult(
    val enabled: Boolean,
    val today: Boolean,
    val streak: Int,
    val reward: Int,
    val credited: Boolean,
    val total: Int,
    val day: String
)
