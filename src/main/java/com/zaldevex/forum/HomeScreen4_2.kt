/*
 * Renders the quick-entry row and wires two callbacks into it: one switches the channel state and
 * the other runs check-in.
 */
package com.zaldevex.forum

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

private class HomeScreen4_2(
    private val vm: AppViewModel,
    private val nav: (Route) -> Unit,
    private val channelDelegate: MutableState<Int>,
    private val checkedInDelegate: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // The channel callback always writes index 3, and the check-in callback passes the view
        // model and the checked-in state.
        QuickEntries(vm, nav, { channelDelegate.value = 3 }) { checkIn(vm, checkedInDelegate) }
    }
}
