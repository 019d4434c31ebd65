/*
 * Maps update-check interval keys to labels and hour counts; the companion resolves stored keys,
 * falling back to DAILY, and cycles to the next entry.
 */
package com.zaldevex.forum

/**
 * 检查更新的频率。
 */
enum class UpdateFrequency(val key: String, val label: String, val hours: Long) {
    SIX_HOURS("6h", "每 6 小时", 6),
    TWELVE_HOURS("12h", "每 12 小时", 12),
    DAILY("daily", "每天", 24),
    WEEKLY("weekly", "每周", 168);

    companion object {
        fun of(key: String): UpdateFrequency =
            entries.find { it.key == key } ?: DAILY

        /** 循环到下一档；未知 key 时从第一档开始。 */
        fun next(key: String): UpdateFrequency {
            val idx = entries.indexOfFirst { it.key == key }
            // WEEKLY at index 3 wraps to (3+1) mod 4 = 0, and an unknown key gives -1, which also
            // yields 0.
            return entries[(idx + 1).mod(entries.size)]
        }
    }
}
