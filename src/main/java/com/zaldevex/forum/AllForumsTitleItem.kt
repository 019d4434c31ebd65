/*
 * Shows the all-forums title, whose action flips the shared hotSort flag.
 */
package com.zaldevex.forum

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

class AllForumsTitleItem(private val hotSort: MutableState<Boolean>) {
    @Composable
    fun invoke(scope: LazyItemScope) {
        with(scope) {
            // Reading hotSort.value here recomposes the title when the flag changes, so the label
            // always names the other ordering.
            val s = if (hotSort.value) "恢复默认 ›" else "按热度排序 ›"
            // Remembered without keys, so it keeps writing to the hotSort captured at first
            // composition.
            val onToggle = remember { { hotSort.value = !hotSort.value } }
            V6SecTitle("全部版块", "ALL", s, onToggle)
        }
    }
}
