/*
 * Lazy list item showing three fixed channel tabs; the selected index is read from tab and written
 * back through ThreadListTabSelector.
 */
package com.zaldevex.forum

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class ThreadListChannelTabs(private val tab: MutableState<Int>) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        ChannelTabs(labels = listOf("全部", "精华", "热门"), selected = tab.value,
            onSelect = ThreadListTabSelector(tab))
    }
}
