/*
 * Writes the selected tab index into the shared state that the tab row reads.
 */
package com.zaldevex.forum

import androidx.compose.runtime.MutableState

internal class ThreadListTabSelector(private val tab: MutableState<Int>) : (Int) -> Unit {
    override fun invoke(index: Int) {
        tab.value = index
    }
}
