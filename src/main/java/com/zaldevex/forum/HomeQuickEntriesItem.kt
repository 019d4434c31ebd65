/*
 * Renders the quick-entries row as a lazy-list item, using the same check-in action helper as the
 * site hero item.
 */
package com.zaldevex.forum

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class HomeQuickEntriesItem(
    private val vm: AppViewModel,
    private val nav: (Route) -> Unit,
    private val channel: MutableState<Int>,
    private val checkedIn: MutableState<Boolean>
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        val vm = vm
        val nav = nav
        val channel = channel
        val checkedIn = checkedIn
// The check-in state is not read here; it is only handed to the check-in action.
QuickEntries(vm, nav, onChannel = homeQuickChannelAction(channel), onCheckIn = homeCheckInAction(vm, checkedIn))
    }
}
