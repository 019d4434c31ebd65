/*
 * Renders the quick-entry row and wires two callbacks into it: one switches the channel state and
 * the other runs check-in.
 */
package com.zaldevex.forum

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun HomeQuickLinks(
    vm: AppViewModel,
    nav: (Route) -> Unit,
    channel: () -> Int,
    setChannel: (Int) -> Unit,
    checkedIn: MutableState<Boolean>
) {
        // The channel callback always writes index 3, and the check-in callback passes the view
        // model and the checked-in state.
        QuickEntries(vm, nav, { setChannel(3) }) { homeScreenCheckIn(vm, checkedIn) }
}
