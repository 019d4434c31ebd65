/*
 * Tracks a daily check-in streak in two stored strings, the last check-in day and the streak
 * length.
 */
package com.zaldevex.forum

// 连续签到：记录上次签到日期（天数戳）与连续天数
object CheckInState {
    /**
     * This counts whole days since the epoch, so days roll over at UTC midnight.
     */
    private fun today(): Long = System.currentTimeMillis() / 86_400_000L

    fun streak(): Int = Prefs.str("checkin_streak", "0").toIntOrNull() ?: 0
    fun done(): Boolean = Prefs.str("checkin_last", "").toLongOrNull() == today()

    /** 签到并返回新的连续天数；当天已签返回当前天数 */
    fun check(): Int {
        val t = today()
        // A missing or unreadable stored day becomes -2, which can never be exactly one day before
        // today.
        val last = Prefs.str("checkin_last", "").toLongOrNull() ?: -2L
        if (last == t) return streak()
        // For example, last 100 and today 101 extend the streak, while last 98 resets it to 1.
        val newStreak = if (t - last == 1L) streak() + 1 else 1
        Prefs.set("checkin_last", t.toString())
        Prefs.set("checkin_streak", newStreak.toString())
        return newStreak
    }
}
