/*
 * Renders a section title whose trailing action increments the page number held in the passed-in
 * state.
 */
package com.zaldevex.forum

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

private class HomeMoreThreadsTitle(private val pageDelegate: MutableState<Int>) {

    @Composable
    operator fun invoke(item: LazyItemScope) {
        // The counter has no upper bound here, and each tap adds one.
        V6SecTitle("更多热帖", "MORE", "刷新 ›") { pageDelegate.value++ }
    }
}
